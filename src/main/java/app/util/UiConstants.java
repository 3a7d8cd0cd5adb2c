/*
 * Fixed view ids numbered consecutively from 2001 to 2032, plus a text size scale and a mode
 * value. ResourceIds republishes several of these under other names.
 */
package app.util;

/**
 * View ids of the page reader's screens (ReaderLayoutFactory), clear of the literal ids the other
 * screens use, and the text size in pixels per percent of the stored text size.
 */
public class UiConstants {
    /**
     * A new id should continue from 2033 so that it does not repeat one of these.
     */
    public static final int ROOT_ID = 2001;
    public static final int MEDIA_LAYOUT_ID = 2002;
    public static final int CONTROLS_ID = 2003;
    public static final int CONTROLS_GROUP_ID = 2004;
    public static final int CONTROLS_ROW_ID = 2005;
    public static final int TITLE_BACK_ID = 2006;
    public static final int SETTINGS_ID = 2007;
    public static final int SETTINGS_2_ID = 2008;
    public static final int THIRD_BUTTON_ID = 2009;
    public static final int READ_IMAGE_ID = 2010;
    public static final int ROTATE_ID = 2011;
    public static final int SAVE_ID = 2012;
    public static final int TOGGLE_READING_ID = 2013;
    public static final int LOAD_MODE_ID = 2014;
    public static final int TOGGLE_TABLE_ID = 2015;
    /**
     * ResourceIds exports this id as captionId.
     */
    public static final int TOGGLE_LIGHT_ID = 2016;
    public static final int PREV_FOLDER_ID = 2017;
    public static final int PREV_IMAGE_ID = 2018;
    public static final int NEXT_FOLDER_ID = 2019;
    public static final int NEXT_IMAGE_ID = 2020;
    /**
     * ResourceIds exports this one id as both extraNavId and mediaControlsId, so both names find
     * the same view.
     */
    public static final int DELETE_OR_PAUSE_ID = 2021;
    public static final int TOGGLE_COLOR_ID = 2022;
    public static final int SAVE_TEXT_ID = 2023;
    public static final int SAVE_TEXT_COLUMN_ID = 2024;
    public static final int DIVIDER_ID = 2025;
    /**
     * ResourceIds exports this id as zoneView.
     */
    public static final int READER_VIEW_ID = 2026;
    public static final int READER_ROOT_ID = 2027;
    public static final int CENTERED_READER_ID = 2028;
    public static final int DEMO_LABEL_ID = 2029;
    public static final int POWERED_BY_ID = 2030;
    public static final int REGISTRATION_ID = 2031;
    public static final int TEXT_ID = 2032;
    /**
     * Pixels per percent of stored text size, so a stored 100 gives 30 pixels.
     */
    public static final float TEXT_SIZE_SCALE = 0.3f;
    /**
     * This is not a view id and lies outside the 2001 to 2032 range.
     */
    public static final int MODE_COMPACT = 1;
}
