package app.util;

/** The reader screens' ids under the names the gallery, the text view and the zone drawing use. */
public class ResourceIds {
    public static final int prevFolderId = UiConstants.PREV_FOLDER_ID;
    public static final int prevImageId = UiConstants.PREV_IMAGE_ID;
    public static final int nextFolderId = UiConstants.NEXT_FOLDER_ID;
    public static final int nextImageId = UiConstants.NEXT_IMAGE_ID;
    /**
     * extraNavId and mediaControlsId hold the same value, so lookups by either id find the same
     * view.
     */
    public static final int extraNavId = UiConstants.DELETE_OR_PAUSE_ID;
    public static final int mediaControlsId = UiConstants.DELETE_OR_PAUSE_ID;
    public static final int textViewId = UiConstants.TEXT_ID;
    public static final int zoneView = UiConstants.READER_VIEW_ID;
    public static final int captionId = UiConstants.TOGGLE_LIGHT_ID;
    /**
     * This is a float scale factor, not a resource id.
     */
    public static final float textSizeUnit = UiConstants.TEXT_SIZE_SCALE;
}
