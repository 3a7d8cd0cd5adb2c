/*
 * Shows a list of OcrOptions items as fixed-height pages through ChapterListLayout, then
 * highlights the currently chosen setting in whatever option group is on screen. load stores the
 * list and settings, resets the item offset to 0 and calls refresh. refresh recomputes hasPrevious
 * and hasNext, snaps the offset to a page boundary while building the page label, and builds and
 * shows a new layout. That layout reports back to this object through both listener interfaces.
 * handle turns event codes into page moves, and each page move calls refresh again. The fields
 * activity, pages, settings and offset are shared by every step, so load must run before onAttach,
 * previousPage or nextPage.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

/**
 * Registers itself as both listener types on each layout it builds, so navigation event codes and
 * selection-finished callbacks come back here. Codes it does not handle go on to eventListener,
 * and finished selections go on to selectionListener.
 */
public class PageNavigator extends BasePresenter implements Serializable, SelectionListener, SelectionListener2 {

    private static final String TAG = null;
    /**
     * Recomputed on every refresh by updateFlags from offset, page height and list size, then
     * passed to ChapterListLayout.
     */
    boolean hasPrevious;
    boolean hasNext;
    boolean useDefaultStyle;
    /**
     * Used for page height, string resources, view lookups and display, and replaced whenever
     * onAttach runs.
     */
    protected Activity activity = null;
    protected String title = null;
    protected String pageLabel = null;
    /**
     * The full item list. Each refresh hands the layout only the tail that starts at offset.
     */
    protected List<OcrOptions> pages = null;
    /**
     * Supplies textSize, which ChapterListLayout.getPageHeight turns into the number of items per
     * page.
     */
    protected ViewState settings = null;
    private SelectionListener2 eventListener = null;
    private SelectionListener selectionListener = null;
    /**
     * Index into pages of the first item shown. After each refresh it is a whole multiple of the
     * page height.
     */
    int offset = 0;
    String extra = null;

    public PageNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * May stay null. forwardEvent checks for null and otherwise drops the event.
     */
    public void setEventListener(SelectionListener2 listener) {
        this.eventListener = listener;
    }

    /**
     * May stay null. selectionFinished checks for null before relaying.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Rebinds to the new activity and rebuilds the page at the current offset. refresh
     * dereferences settings and pages, so a call before load fails with a NullPointerException.
     */
    @Override
    public void onAttach(Activity activity) throws Throwable {
        this.activity = activity;
        refresh();
    }

    /**
     * Resets offset to 0 so a newly loaded list always opens on its first page. The hasPrevious
     * and hasNext values given here are overwritten by updateFlags as soon as refresh runs.
     */
    public void load(String title, List<OcrOptions> pages, ViewState settings, boolean hasPrevious, boolean hasNext, boolean useDefaultStyle) throws Throwable {
        this.title = title;
        this.pages = pages;
        this.settings = settings;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
        this.useDefaultStyle = useDefaultStyle;
        this.offset = 0;
        this.refresh();
    }

    /**
     * Maps event codes from the layout to actions: 1211 is dropped without being forwarded, 1321
     * and 1322 move one page, and every other code is passed to eventListener. The source argument
     * is not used.
     */
    @Override
    public void handle(Object source, int eventType) throws Throwable {
        switch (eventType) {
            case 1211:
                break;
            case 1321:
                this.previousPage();
                break;
            case 1322:
                this.nextPage();
                break;
            default:
                this.forwardEvent(eventType);
                break;
        }
    }

    /**
     * Passes null as the source, so a receiver cannot tell from that argument where the event came
     * from.
     */
    protected void forwardEvent(int eventType) throws Throwable {
        if (this.eventListener != null) {
            this.eventListener.handle(null, eventType);
        }
    }

    /**
     * Moves back exactly one page height of items. The offset is not clamped here, and refresh's
     * subList call needs it to stay between 0 and pages.size().
     */
    public void previousPage() throws Throwable {
        offset -= ChapterListLayout.getPageHeight(activity, settings.textSize);
        this.refresh();
    }

    /**
     * Moves forward one page height, for example from offset 8 to 16 when a page holds 8 items,
     * then rebuilds. As with previousPage, no bound is applied before refresh.
     */
    public void nextPage() throws Throwable {
        offset += ChapterListLayout.getPageHeight(activity, settings.textSize);
        this.refresh();
    }

    /**
     * Runs first in refresh, so both flags are computed from the offset as it stands before
     * computePageStart snaps it.
     */
    void updateFlags() throws Throwable {
        // hasPrevious is true only when at least one full page fits before offset. With a page
        // height of 8, offset 5 gives -3 and clears it, while offset 8 gives 0 and sets it.
        if (offset - ChapterListLayout.getPageHeight(activity, settings.textSize) < 0) {
            hasPrevious = false;
        } else {
            hasPrevious = true;
        }

        // Start index of the following page. hasNext is true only while that index is still inside
        // the list.
        int nextPageStart = offset + ChapterListLayout.getPageHeight(activity, settings.textSize);

        int recordCount;
        List<OcrOptions> records = this.pages;
        try {
            // Gets the list size through a reflective List.size call. The catch rethrows the cause
            // wrapped by the invocation, so callers see the exception that size itself threw.
            recordCount = (Integer) Class.forName("java.util.List").getMethod("size", null).invoke(records, null);
        } catch (Throwable e) {
            throw e.getCause();
        }

        // With 20 items and a page height of 8, offset 8 gives 16 < 20 and sets hasNext, while
        // offset 16 gives 24 >= 20 and clears it.
        if (nextPageStart >= recordCount) {
            hasNext = false;
        } else {
            hasNext = true;
        }
    }

    /**
     * Returns the offset rounded down to a page boundary. As a side effect it sets pageLabel,
     * which refresh reads right after this call when it builds the layout title.
     */
    int computePageStart(int offset) throws Throwable {
        // Held as double so the divisions below are floating-point, which lets floor and ceil work
        // on fractional page counts.
        double requestedOffset = offset;
        int recordCount;
        List<OcrOptions> records = this.pages;
        try {
            recordCount = (Integer) Class.forName("java.util.List").getMethod("size", null).invoke(records, null);
        } catch (Throwable e) {
            throw e.getCause();
        }

        // Converted to double, so recordCount / pageHeight below is floating-point division even
        // though recordCount is an int.
        double pageHeight = ChapterListLayout.getPageHeight(activity, settings.textSize);
        // Rounds down to the start of the page containing the offset: offset 13 with height 8
        // gives floor(1.625) = 1, so the page starts at 8.
        double pageStart = pageHeight * Math.floor(requestedOffset / pageHeight);

        // Zero-based page index. The label adds 1, so offset 8 with height 8 is shown as page 2.
        double currentPage = Math.floor(requestedOffset / pageHeight);
        // Partial pages count as whole ones: 20 items with height 8 gives ceil(2.5) = 3 pages.
        double pageCount = Math.ceil(recordCount / pageHeight);

        // An empty list would give 0 pages. Forcing 1 makes the label read page 1 of 1 instead of
        // 1 of 0.
        if (pageCount == 0) {
            pageCount = 1;
        }

        // Joins the PAGE string, the 1-based page number, the OF string and the page count with
        // single spaces. For offset 8, height 8 and 20 items, the numbers are 2 and 3.
        pageLabel = activity.getString(R.string.PAGE) + " " + String.valueOf((int)currentPage + 1) + " " + activity.getString(R.string.OF) + " " + String.valueOf((int)pageCount);

        // pageStart is already a whole multiple of pageHeight, so the cast only changes the type.
        return (int)pageStart;
    }

    /**
     * Rebuilds the whole view on each call: flags, snapped offset and label, a new layout, then
     * highlighting. Each step relies on the one before it.
     */
    void refresh() throws Throwable {
        this.updateFlags();

        // Must come before the layout is built, because it produces the pageLabel used in the
        // layout title.
        this.offset = computePageStart(offset);

        // The layout gets the plain title plus a second title with ". " and the page label
        // appended, and all items from offset to the end, not just one page. subList throws
        // IndexOutOfBoundsException unless 0 <= offset <= pages.size().
        ChapterListLayout layout = new ChapterListLayout(activity, this.title, this.title + ". " + this.pageLabel, pages.subList(this.offset, pages.size()), settings, hasPrevious, hasNext, useDefaultStyle);
        // Both registrations point back here, so selection-finished callbacks reach
        // selectionFinished and event codes reach handle.
        layout.setSelectionFinishedListener(this);
        layout.setSelectionListener(this);

        UiHelper.forActivity(activity).show(layout);

        // Called last, after the layout is handed to UiHelper, so its id lookups run against
        // whatever views the activity holds at that point.
        this.highlightSelectedOptions(activity);
    }

    /**
     * Relays the finished selection's view to selectionListener when one is set. Otherwise the
     * callback is dropped.
     */
    @Override
    public void selectionFinished(View view) throws Throwable {
        if (selectionListener != null) {
            selectionListener.selectionFinished(view);
        }
    }

    // Highlights the currently chosen option in the option group named by the header text view.
    public static void highlightSelectedOptions(Activity activity) throws Throwable {
        // The header view with id 1211 chooses which setting to check, and the views collected
        // under id 131 are the candidates. Backgrounds are only ever set here, never cleared, so
        // views highlighted earlier keep their color.
        List<View> viewTree;
        View v = activity.findViewById(1211);
        // Collected before the header type check, so this lookup runs even when nothing is
        // highlighted afterwards.
        viewTree = TouchDispatcher.collectViews(activity.findViewById(131));

        // isInstance is false for null, so a missing header or one that is not a TextView ends the
        // method with no change.
        if (TextView.class.isInstance(v)) {
            // Settings are loaded fresh from MercurySettingsStore because the method is static and
            // cannot read the instance's settings field.
            ViewState settings = MercurySettingsStore.loadSettings(activity);

            CharSequence text;
            TextView textView;
            textView = (TextView)v;
            try {
                // Reads the header text through a reflective getText call. As elsewhere, the catch
                // rethrows the underlying exception.
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            // Label checks run in a fixed order, and the first string contained in the header text
            // wins and returns. A header containing two labels is therefore matched by the earlier
            // one. Each branch compares view ids with one settings field, so that field holds the
            // id of the chosen option view.
            if (text.toString().contains(activity.getString(R.string.VOLUME))) {
                for (View view : viewTree) {
                    // For example, if speechVolume holds 5, the view in the tree whose id is 5
                    // gets settings.highlightColor as its background.
                    int volumeOptionGroupId = settings.speechVolume;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (volumeOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                // Returning here stops the later label checks from also matching this header.
                return;
            }

            // Rereads the same header text before each later check. Its value has not changed
            // since the first read.
            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.SELECTION))) {
                for (View view : viewTree) {
                    // The selection group matches view ids against doubleTabOrNot.
                    int selectionOptionGroupId = settings.doubleTabOrNot;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (selectionOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.RATE))) {
                for (View view : viewTree) {
                    // The speech-rate group matches view ids against speechRate.
                    int rateOptionGroupId = settings.speechRate;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (rateOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.VOICE))) {
                for (View view : viewTree) {
                    // The voice group matches view ids against speechVoiceIndex.
                    int voiceOptionGroupId = settings.speechVoiceIndex;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (voiceOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.TEXT_SIZE))) {
                for (View view : viewTree) {
                    // The text-size group matches view ids against textSize, the same field that
                    // sets the page height in refresh.
                    int textSizeOptionGroupId = settings.textSize;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (textSizeOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            // The text-color branch tests two fields for every view, textColor and then
            // colorModes. Up to two views in the tree can be highlighted.
            if (text.toString().contains(activity.getString(R.string.TEXT_COLOR))) {
                for (View view : viewTree) {
                    int textColorOptionGroupId = settings.textColor;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (textColorOptionGroupId == viewId) {
                        // Writes textColor and colorModes to the log at error level. This affects
                        // only the log, not the highlighting.
                        Log.e(TAG, "Text color: " + String.valueOf(settings.textColor));
                        Log.e(TAG, "Color mode: " + String.valueOf(settings.colorModes));
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }

                    // The id is read again and compared with colorModes, independently of the
                    // textColor match above.
                    int colorModeOptionGroupId = settings.colorModes;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (colorModeOptionGroupId == viewId) {
                        Log.e(TAG, "Text color: " + String.valueOf(settings.textColor));
                        Log.e(TAG, "Color mode: " + String.valueOf(settings.colorModes));
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.HIGHLIGHT_COLOR))) {
                for (View view : viewTree) {
                    // highlightColor is both compared with view ids and applied as the background
                    // color, so one value serves both roles in this branch.
                    int highlightColorOptionGroupId = settings.highlightColor;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (highlightColorOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            // Like the text-color branch, this tests backgroundColor and then colorModes against
            // every view.
            if (text.toString().contains(activity.getString(R.string.BACKGROUND_COLOR))) {
                for (View view : viewTree) {
                    int backgroundColorOptionGroupId = settings.backgroundColor;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (backgroundColorOptionGroupId == viewId) {
                        Log.e(TAG, "Background color: " + String.valueOf(settings.textColor));
                        Log.e(TAG, "Color mode: " + String.valueOf(settings.colorModes));
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }

                    int colorModeOptionGroupId = settings.colorModes;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (colorModeOptionGroupId == viewId) {
                        Log.e(TAG, "Text color: " + String.valueOf(settings.textColor));
                        Log.e(TAG, "Color mode: " + String.valueOf(settings.colorModes));
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.READING_MODE))) {
                for (View view : viewTree) {
                    // The reading-mode group matches view ids against readingMode.
                    int readingModeOptionGroupId = settings.readingMode;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (readingModeOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.OCR_LANGUAGE))) {
                for (View view : viewTree) {
                    // The OCR-language group matches view ids against ocrLanguage.
                    int ocrLanguageOptionGroupId = settings.ocrLanguage;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (ocrLanguageOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.CAMERA_OPTIONS))) {
                for (View view : viewTree) {
                    // The camera-options group matches view ids against usbCamera.
                    int cameraOptionsOptionGroupId = settings.usbCamera;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (cameraOptionsOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.PICTURE_COLOR))) {
                for (View view : viewTree) {
                    // The picture-color group matches view ids against colorModes, the same field
                    // also tested in the text-color and background-color branches.
                    int pictureColorOptionGroupId = settings.colorModes;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (pictureColorOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.ORIENTATION))) {
                for (View view : viewTree) {
                    // The orientation group matches view ids against orientation.
                    int orientationOptionGroupId = settings.orientation;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (orientationOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.MINIMUM_ZOOM))) {
                for (View view : viewTree) {
                    // The minimum-zoom group matches view ids against minimumZoom.
                    int minimumZoomOptionGroupId = settings.minimumZoom;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (minimumZoomOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.TILT_MODE))) {
                for (View view : viewTree) {
                    // The tilt-mode group matches view ids against enableDeskew.
                    int tiltModeOptionGroupId = settings.enableDeskew;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (tiltModeOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (text.toString().contains(activity.getString(R.string.OCR_SPEED))) {
                for (View view : viewTree) {
                    // The OCR-speed group matches view ids against ocrSpeed.
                    int ocrSpeedOptionGroupId = settings.ocrSpeed;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (ocrSpeedOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }

            try {
                text = (CharSequence) Class.forName("android.widget.TextView").getMethod("getText", null).invoke(textView, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            // This is the last check. If the header contains none of the labels, the method ends
            // without changing any background.
            if (text.toString().contains(activity.getString(R.string.BRIGHTNESS))) {
                for (View view : viewTree) {
                    // The brightness group matches view ids against brightness.
                    int brightnessOptionGroupId = settings.brightness;
                    int viewId;
                    try {
                        viewId = (Integer) Class.forName("android.view.View").getMethod("getId", null).invoke(view, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }

                    if (brightnessOptionGroupId == viewId) {
                        int highlightColor = settings.highlightColor;
                        try {
                            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[] { Integer.TYPE }).invoke(view, highlightColor);
                        } catch (Throwable e) {
                            throw e.getCause();
                        }
                    }
                }
                return;
            }
        }
    }

}
