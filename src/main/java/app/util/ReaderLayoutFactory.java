/*
 * Builds the Android view trees for the reader screens in code, together with the reader views,
 * text editors, labels and TapAssistant that go into them. Each layout builder puts a caller-made
 * reader view inside a RelativeLayout and then adds a fill-parent sibling after it, so that
 * control layer is drawn over the reader view and gets touches first. Sizes come from LinearLayout
 * weights with a zero size on the weighted axis. Every button is a NavButton or CaptionView with a
 * resource-string tag and an ID from UiConstants, and the same IDs recur across builders for the
 * same role. Icons, colours and spacers are picked once, at build time, from MercurySettingsStore,
 * ReaderSettings state and TouchUtils.hasCzechVersionFile, and a reader view can sit in only one
 * built tree at a time.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Static builders for the reader screens. Each call creates a new view tree, and every builder
 * casts its Context to Activity, so callers must pass an Activity or a ClassCastException is
 * thrown. Colours come from MercurySettingsStore at build time, so a settings change is only seen by
 * trees built after it.
 */
public class ReaderLayoutFactory {

    /**
     * Puts readerView under a horizontal strip made of a column of three stacked buttons and a
     * wide read-image button. layoutMode only chooses between two icon sets:
     * UiConstants.MODE_COMPACT picks the first set and any other value, including unknown ones,
     * picks the second. readerWeight is the vertical weight of the reader container, which is the
     * root's only child, so any positive weight gives it the whole root height, while a weight of
     * 0 with its zero height leaves it collapsed.
     */
    public static LinearLayout buildMediaControls(
            Context context,
            View readerView,
            float readerWeight,
            int layoutMode) throws Throwable {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(
                MercurySettingsStore.loadSettings((Activity) context).backgroundColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        // A RelativeLayout places children that have no rules at its top-left corner and draws
        // later children over earlier ones. Adding readerView here, before the control layer, is
        // what keeps the controls on top.
        RelativeLayout readerContainer = new RelativeLayout((Activity) context);
        // Height 0 plus a weight lets the vertical root hand out its height by weight; the width
        // is WRAP_CONTENT even though the children inside ask to fill it.
        readerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, readerWeight));
        // ViewGroup.addView throws IllegalStateException if readerView already has a parent, so a
        // view can go into only one built tree unless it is removed from the old one first.
        readerContainer.addView(readerView);

        // The three side buttons each use height 0 and weight 1, so the vertical column splits its
        // height into equal thirds, for example 300 px each in a 900 px tall column.
        NavButton titleBackView = new NavButton((Activity) context);
        {
            // Every NavButton and CaptionView built in this file starts with
            // setActivatable(false); any other behaviour of that flag is defined in NavButton.
            titleBackView.setActivatable(false);
            titleBackView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            // Every layout builder here gives its back button TITLE_BACK_ID, so a lookup by that
            // ID finds the back control whichever of these trees is showing.
            titleBackView.setId(UiConstants.TITLE_BACK_ID);
            // The tag is a localized string loaded from resources, so its text follows the device
            // language and is not a fixed key.
            titleBackView.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));

            // Only MODE_COMPACT picks the plain back icon; every other layoutMode value falls
            // through to the exit icon in the else branch.
            if (layoutMode == UiConstants.MODE_COMPACT) {
                titleBackView.setImageResource(R.drawable.back_button_1);
            }
            else {
                titleBackView.setImageResource(R.drawable.raltedex_exit);
            }

            // Side buttons pass the settings highlight colour as the first value and 0 as the
            // second. The large read-image button further down passes 0 for both.
            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            titleBackView.setHighlightRange(highlightColor, 0);
        }

        NavButton settingsView = new NavButton((Activity) context);
        {
            settingsView.setActivatable(false);
            settingsView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            // The reading-controls builder gives its settings button SETTINGS_2_ID instead, so a
            // lookup by SETTINGS_ID matches only trees built by this method.
            settingsView.setId(UiConstants.SETTINGS_ID);
            settingsView.setTag(((Activity) context).getString(R.string.SETTINGS));

            if (layoutMode == UiConstants.MODE_COMPACT) {
                settingsView.setImageResource(R.drawable.raltedex_settings_1);
            }
            else {
                settingsView.setImageResource(R.drawable.raltedex_settings);
            }

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            settingsView.setHighlightRange(highlightColor, 0);
        }

        NavButton cameraButton = new NavButton((Activity) context);
        {
            cameraButton.setActivatable(false);
            cameraButton.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            // THIRD_BUTTON_ID marks the third slot of the side column. The full and reader
            // builders put a save-picture button in that slot under the same ID, so code that
            // finds the slot by ID gets a camera button here and a save button there.
            cameraButton.setId(UiConstants.THIRD_BUTTON_ID);
            cameraButton.setTag(((Activity) context).getString(R.string.CAMERA_LAYOUT_TAKE_PICTURE));

            // The two camera icons follow the same MODE_COMPACT test as the back and settings
            // icons, so all three icons in the column switch together.
            if (layoutMode == UiConstants.MODE_COMPACT) {
                cameraButton.setImageResource(R.drawable.raltedex_camera_icon1);
            }
            else {
                cameraButton.setImageResource(R.drawable.raltedex_camera_icon);
            }

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            cameraButton.setHighlightRange(highlightColor, 0);
        }

        LinearLayout mediaControlsLayout = new LinearLayout((Activity) context);
        // The ID is set again a few lines down. A view holds one ID, so the column keeps the later
        // value.
        mediaControlsLayout.setId(UiConstants.CONTROLS_GROUP_ID);
        {
            mediaControlsLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 10 against the read-image button's 90 in the horizontal row
            // gives this column 10% of the row width, for example 108 px of a 1080 px row.
            mediaControlsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 10f));
            // The other builders mark their control groups with this same literal tag.
            mediaControlsLayout.setTag("MediaControlsLayout");
            // This replaces CONTROLS_GROUP_ID, so the column is found by CONTROLS_ID and not by
            // the group ID.
            mediaControlsLayout.setId(UiConstants.CONTROLS_ID);

            // The order of addView calls sets the top-to-bottom order: back, then camera, then
            // settings.
            mediaControlsLayout.addView(titleBackView);

            mediaControlsLayout.addView(cameraButton);

            mediaControlsLayout.addView(settingsView);
        }

        // No image resource is set on this read-image button. It takes the remaining 90% of the
        // row, and its highlight colour is 0, not the settings colour.
        NavButton readImageView = new NavButton((Activity) context);
        {
            readImageView.setActivatable(false);
            readImageView.setLayoutParams(
                    new LayoutParams(0, LayoutParams.FILL_PARENT, 90f));
            readImageView.setTag(
                    ((Activity) context).getString(R.string.READ_IMAGE));
            readImageView.setId(UiConstants.READ_IMAGE_ID);
            readImageView.setHighlightRange(0, 0);
        }

        // This horizontal layer fills the RelativeLayout, so it covers the whole reader view
        // beneath it.
        LinearLayout mediaLayout = new LinearLayout((Activity) context);
        {
            mediaLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaLayout.setOrientation(LinearLayout.HORIZONTAL);
            mediaLayout.setGravity(Gravity.CENTER);
            mediaLayout.addView(mediaControlsLayout);
            mediaLayout.addView(readImageView);
            mediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        // Because this layer is added after readerView, it is drawn above it, and touch dispatch,
        // which visits later children first, offers it touches before the reader view.
        readerContainer.addView(mediaLayout);
        rootLayout.addView(readerContainer);
        // The root takes ROOT_ID and its inner layer takes MEDIA_LAYOUT_ID in every layout
        // builder. If two built trees share one hierarchy, findViewById returns whichever match it
        // meets first.
        rootLayout.setId(UiConstants.ROOT_ID);
        return rootLayout;
    }


    /**
     * Builds the same overlay shape as buildMediaControls, with back, rotate and colour-toggle
     * buttons in the 10% side column. There is no mode parameter, so the back icon is always the
     * compact one.
     */
    public static LinearLayout buildTitleControls(
            Context context,
            View readerView,
            float readerWeight) throws Throwable {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(
                MercurySettingsStore.loadSettings((Activity) context).backgroundColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        RelativeLayout readerContainer = new RelativeLayout((Activity) context);
        readerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, readerWeight));
        readerContainer.addView(readerView);

        NavButton titleBackView = new NavButton((Activity) context);
        {
            titleBackView.setActivatable(false);
            titleBackView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            titleBackView.setId(UiConstants.TITLE_BACK_ID);
            titleBackView.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));
            // This is the same icon buildMediaControls uses only in compact mode.
            titleBackView.setImageResource(R.drawable.back_button_1);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            titleBackView.setHighlightRange(highlightColor, 0);
        }

        // created but never attached
        LinearLayout spacerLayout = new LinearLayout((Activity) context);
        {
            spacerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));
        }

        // Rotate and colour buttons use the same height 0 and weight 1 as the back button, so the
        // three again share the column height equally.
        NavButton rotateView = new NavButton((Activity) context);
        {
            rotateView.setActivatable(false);
            rotateView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            rotateView.setId(UiConstants.ROTATE_ID);
            rotateView.setTag(((Activity) context).getString(R.string.ROTATE_IMAGE));
            rotateView.setImageResource(R.drawable.raltedex_rotate);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            rotateView.setHighlightRange(highlightColor, 0);
        }

        NavButton colorView = new NavButton((Activity) context);
        {
            colorView.setActivatable(false);
            colorView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            // TOGGLE_COLOR_ID is also used by the colour buttons in buildFullControls and
            // buildReaderControls.
            colorView.setId(UiConstants.TOGGLE_COLOR_ID);
            colorView.setTag(((Activity) context).getString(R.string.TOGGLE_COLOR));
            colorView.setImageResource(R.drawable.raltedex_color2);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            colorView.setHighlightRange(highlightColor, 0);
        }

        LinearLayout mediaControlsLayout = new LinearLayout((Activity) context);
        mediaControlsLayout.setId(UiConstants.CONTROLS_GROUP_ID);
        {
            mediaControlsLayout.setOrientation(LinearLayout.VERTICAL);
            mediaControlsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 10f));
            mediaControlsLayout.setTag("MediaControlsLayout");
            // As in buildMediaControls, this later ID replaces CONTROLS_GROUP_ID on the column.
            mediaControlsLayout.setId(UiConstants.CONTROLS_ID);

            // Top-to-bottom order is back, rotate, then colour toggle.
            mediaControlsLayout.addView(titleBackView);
            mediaControlsLayout.addView(rotateView);
            mediaControlsLayout.addView(colorView);
        }

        // Same 90-weight read-image button as in buildMediaControls, with no image set and
        // highlight colour 0.
        NavButton readImageView = new NavButton((Activity) context);
        {
            readImageView.setActivatable(false);
            readImageView.setLayoutParams(
                    new LayoutParams(0, LayoutParams.FILL_PARENT, 90f));
            readImageView.setTag(
                    ((Activity) context).getString(R.string.READ_IMAGE));
            readImageView.setId(UiConstants.READ_IMAGE_ID);
            readImageView.setHighlightRange(0, 0);
        }

        LinearLayout mediaLayout = new LinearLayout((Activity) context);
        {
            mediaLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaLayout.setOrientation(LinearLayout.HORIZONTAL);
            mediaLayout.setGravity(Gravity.CENTER);
            mediaLayout.addView(mediaControlsLayout);
            mediaLayout.addView(readImageView);
            mediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        // The control layer is again added after readerView, so it sits on top in drawing and
        // touch order.
        readerContainer.addView(mediaLayout);
        rootLayout.addView(readerContainer);
        rootLayout.setId(UiConstants.ROOT_ID);
        return rootLayout;
    }


    /**
     * Returns a parentless PhotoView with READER_VIEW_ID, so it can be passed straight to one of
     * the builders as readerView.
     */
    public static PhotoView createReaderView(Activity context) throws Throwable {
        PhotoView readerView = new PhotoView(context);
        readerView.setId(UiConstants.READER_VIEW_ID);
        // When a builder adds this view to its RelativeLayout, addView converts params of another
        // class into RelativeLayout params made from them, keeping the FILL_PARENT width and
        // height.
        readerView.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        return readerView;
    }


    /**
     * Builds a full-size red label whose text is the DEMO and VERSION strings joined by one space
     * and upper-cased.
     */
    public static TextView createDemoLabel(Activity context) throws Throwable {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the DisplayMetrics passed in; heightPixels is then the display height
        // in pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        TextView demoLabel = new TextView(context);
        demoLabel.setId(UiConstants.DEMO_LABEL_ID);
        // The colour is ARGB with a full alpha byte, so the text is opaque red.
        demoLabel.setTextColor(0xFFFF0000);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in pixels. The integer division
        // happens before the cast, so a 1280 px tall display gives 1280 / 6 = 213 px and the
        // fraction is lost.
        demoLabel.setTextSize(0, (float) (screenHeight / 6));
        demoLabel.setGravity(Gravity.CENTER);
        // The params are RelativeLayout params that fill the parent, and CENTER gravity puts the
        // text in the middle of that whole area.
        demoLabel.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // toUpperCase() with no argument uses the default locale, so the case mapping follows the
        // device's language setting.
        final String text =
                (context.getString(R.string.DEMO) + ' ' +
                        context.getString(R.string.VERSION)).toUpperCase();
        demoLabel.setText(text);
        return demoLabel;
    }


    /**
     * Wraps a new PhotoView in a RelativeLayout that fills its parent and carries READER_ROOT_ID.
     * The PhotoView gets CENTERED_READER_ID, not createReaderView's READER_VIEW_ID, so views from
     * the two methods can be told apart by ID.
     */
    public static RelativeLayout createCenteredReader(
            Activity context,
            float width, float height) throws Throwable {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        RelativeLayout readerLayout = new RelativeLayout(context);

        readerLayout.setId(UiConstants.READER_ROOT_ID);
        readerLayout.setGravity(Gravity.CENTER);
        readerLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // The PhotoView is made here and added as the only child, so the returned layout already
        // holds it.
        PhotoView readerView = new PhotoView(context);
        readerView.setId(UiConstants.CENTERED_READER_ID);

        readerView.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        readerLayout.addView(readerView);
        return readerLayout;
    }


    /**
     * Builds a white label sized from the display height, centred horizontally and pinned to the
     * top, whose text depends on hasCzechVersionFile.
     */
    public static TextView createPoweredByLabel(Activity context) throws Throwable {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        TextView poweredByLabel = new TextView(context);
        poweredByLabel.setId(UiConstants.POWERED_BY_ID);
        poweredByLabel.setTextColor(0xFFFFFFFF);
        // screenHeight / 20 is integer division, widened to float for setTextSize in unit 0, which
        // means pixels. For example 1280 gives 64 px, and 1299 gives 64 px as well.
        poweredByLabel.setTextSize(0, screenHeight / 20);

        poweredByLabel.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Horizontal centring works inside the padding, so 15 px of right padding moves the
        // centred text about 7.5 px to the left.
        poweredByLabel.setPadding(0, 0, 15, 0);
        poweredByLabel.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);

        // The check chooses between two string resources, and there is no third branch; the
        // label's size, colour and position are the same either way.
        if (TouchUtils.hasCzechVersionFile(context)) {
            String text = context.getString(R.string.ADAPTECH_SYSTEMS);
            poweredByLabel.setText(text);
        }
        else {
            String text = context.getString(R.string.POWERED_BY_RALTEDEX);
            poweredByLabel.setText(text);
        }

        return poweredByLabel;
    }


    /**
     * Returns a single registration button. Its height 0 and weight 1 only size it inside a
     * vertical LinearLayout, where it shares height with its siblings by weight. Unlike the
     * builders, it takes an Activity directly and declares no checked exception.
     */
    public static NavButton createRegistrationButton(Activity context) {
        NavButton registrationButton = new NavButton(context);
        {
            registrationButton.setActivatable(false);

            registrationButton.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));

            registrationButton.setId(UiConstants.REGISTRATION_ID);
            registrationButton.setTag(context.getString(R.string.REGISTRATION));
            registrationButton.setImageResource(R.drawable.raltedex_mercury_registration);

            // Settings are loaded once here, so the highlight colour is the one saved when the
            // button is made.
            int highlightColor = MercurySettingsStore.loadSettings(context).highlightColor;
            registrationButton.setHighlightRange(highlightColor, 0);
        }
        return registrationButton;
    }

    /**
     * Lays readerView under three stacked rows: a top row with back, spacer and light buttons, a
     * large camera button, and a bottom row of five action buttons. The root is filled with the
     * settings' borderColor rather than backgroundColor, so any area the children leave uncovered
     * shows the border colour.
     */
    public static LinearLayout buildReadingControls(
            Context context,
            View readerView,
            float readerWeight) throws Throwable {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(
                MercurySettingsStore.loadSettings((Activity) context).borderColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        // media container
        RelativeLayout readerContainer = new RelativeLayout((Activity) context);
        {
            // The reader container uses the same zero height and weight as the other builders, so
            // readerWeight decides its share of the root.
            readerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0, readerWeight));
            readerContainer.addView(readerView);
        }

        // save button
        NavButton saveButton = new NavButton((Activity) context);
        {
            saveButton.setActivatable(false);
            saveButton.setImageResource(R.drawable.raltedex_save1);
            // Bottom-row buttons use width 0 and weight 1, so the five of them split the row into
            // fifths, for example 216 px each across 1080 px.
            saveButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            saveButton.setTag(((Activity) context).getString(R.string.SAVE_PICTURE));
            saveButton.setId(UiConstants.SAVE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            saveButton.setHighlightRange(highlightColor, 0);
        }

        // toggleReadingModeButton
        NavButton toggleReadingModeButton = new NavButton((Activity) context);
        {
            toggleReadingModeButton.setActivatable(false);

            // Reading state is read once, while the tree is built. This method sets the icon only
            // here, so it shows the mode saved at that moment.
            ViewState readingState =
                    ReaderSettings.loadState((Activity) context);

            // readingMode 0 picks the wrapped icon; any other value, including negative ones,
            // picks the original icon.
            if (readingState.readingMode == 0) {
                toggleReadingModeButton.setImageResource(R.drawable.raltedex_reading_wrapped1);
            }
            else {
                toggleReadingModeButton.setImageResource(R.drawable.raltedex_reading_original1);
            }

            toggleReadingModeButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            toggleReadingModeButton.setTag(((Activity) context).getString(R.string.TOGGLE_READING_MODE));
            toggleReadingModeButton.setId(UiConstants.TOGGLE_READING_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            toggleReadingModeButton.setHighlightRange(highlightColor, 0);
        }

        // loadButton
        NavButton loadButton = new NavButton((Activity) context);
        {
            loadButton.setActivatable(false);
            loadButton.setImageResource(R.drawable.raltedex_load1);
            loadButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            loadButton.setTag(
                    ((Activity) context).getString(R.string.LOAD_MODE));
            loadButton.setId(UiConstants.LOAD_MODE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            loadButton.setHighlightRange(highlightColor, 0);
        }

        // toggleTableModeButton
        NavButton toggleTableModeButton = new NavButton((Activity) context);
        {
            toggleTableModeButton.setActivatable(false);

            toggleTableModeButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));

            // ViewState is loaded again for the table flag, so the two buttons come from two
            // separate loadState calls.
            ViewState readingState =
                    ReaderSettings.loadState((Activity) context);

            // table 0 shows the table-on icon, and any other value shows the table-off icon.
            if (readingState.table == 0) {
                toggleTableModeButton.setImageResource(R.drawable.raltedex_table_on1);
            }
            else {
                toggleTableModeButton.setImageResource(R.drawable.raltedex_table_off1);
            }

            toggleTableModeButton.setTag(
                    ((Activity) context).getString(R.string.TOGGLE_TABLE_MODE));
            toggleTableModeButton.setId(UiConstants.TOGGLE_TABLE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            toggleTableModeButton.setHighlightRange(highlightColor, 0);
        }

        // settings
        NavButton readingSettingsView = new NavButton((Activity) context);
        {
            readingSettingsView.setActivatable(false);

            // This settings button always uses the compact settings icon and gets SETTINGS_2_ID,
            // which keeps it apart from buildMediaControls' SETTINGS_ID.
            readingSettingsView.setImageResource(R.drawable.raltedex_settings_1);

            readingSettingsView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            readingSettingsView.setTag(((Activity) context).getString(R.string.SETTINGS));
            readingSettingsView.setId(UiConstants.SETTINGS_2_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            readingSettingsView.setHighlightRange(highlightColor, 0);
        }

        // title backView
        NavButton titleBackView = new NavButton((Activity) context);
        {
            titleBackView.setActivatable(false);
            // Top-row items have width 0 with weights .1, .8 and .1, so the row splits 10/80/10,
            // for example 108, 864 and 108 px of 1080.
            titleBackView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, .1f));
            titleBackView.setId(UiConstants.TITLE_BACK_ID);
            titleBackView.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));
            titleBackView.setImageResource(R.drawable.back_button_1);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            titleBackView.setHighlightRange(highlightColor, 0);
        }

        NavButton lightView = new NavButton((Activity) context);
        {
            lightView.setActivatable(false);
            lightView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, .1f));
            lightView.setId(UiConstants.TOGGLE_LIGHT_ID);
            lightView.setTag(((Activity) context).getString(R.string.TOGGLE_LIGHT));
            lightView.setImageResource(R.drawable.raltedex_lightbulb);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            lightView.setHighlightRange(highlightColor, 0);
        }

        // mediaControlsLayout
        LinearLayout mediaControlsLayout = new LinearLayout((Activity) context);
        {
            // An empty LinearLayout with weight .8 that only keeps the back and light buttons
            // apart at the two ends of the row.
            mediaControlsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, .8f));
        }

        // controls layout
        LinearLayout mediaControlsLayout1 = new LinearLayout((Activity) context); {
            mediaControlsLayout1.setOrientation(LinearLayout.HORIZONTAL);
            // Row weights 10, 70 for the camera button, and 20 add up to 100, so the rows take
            // 10%, 70% and 20% of the height, for example 120, 840 and 240 px of 1200.
            mediaControlsLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 10f));
            mediaControlsLayout1.setTag("MediaControlsLayout");
            // The top row gets CONTROLS_ROW_ID and the bottom row CONTROLS_ID, so the two rows are
            // found separately.
            mediaControlsLayout1.setId(UiConstants.CONTROLS_ROW_ID);

            // Left-to-right order is back, spacer, then light.
            mediaControlsLayout1.addView(titleBackView);
            mediaControlsLayout1.addView(mediaControlsLayout);
            mediaControlsLayout1.addView(lightView);
        }

        LinearLayout mediaControlsLayout2 = new LinearLayout((Activity) context); {
            mediaControlsLayout2.setOrientation(LinearLayout.HORIZONTAL);
            mediaControlsLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 20f));
            mediaControlsLayout2.setTag("MediaControlsLayout");
            mediaControlsLayout2.setId(UiConstants.CONTROLS_ID);

            // Left-to-right order is save, reading mode, settings, table, then load, which puts
            // settings in the middle slot.
            mediaControlsLayout2.addView(saveButton);
            mediaControlsLayout2.addView(toggleReadingModeButton);
            mediaControlsLayout2.addView(readingSettingsView);
            mediaControlsLayout2.addView(toggleTableModeButton);
            mediaControlsLayout2.addView(loadButton);
        }

        NavButton cameraButton = new NavButton((Activity) context);
        {
            cameraButton.setActivatable(false);

            // hasCzechVersionFile picks one of two camera icons. The size and position below are
            // the same in both cases.
            if (TouchUtils.hasCzechVersionFile((Activity) context)) {
                cameraButton.setImageResource(R.drawable.raltedex_camera1);
            }
            else {
                cameraButton.setImageResource(R.drawable.raltedex_camera);
            }

            // In the vertical parent the height comes from weight 70. The width is fixed at 70% of
            // the display width with the fraction dropped by the int cast, about 756 px on a 1080
            // px display, and the parent's CENTER gravity centres this narrower button.
            cameraButton.setLayoutParams(new LayoutParams((int) (screenWidth * 0.7), 0,70));
            cameraButton.setTag(
                    ((Activity) context).getString(R.string.CAMERA_LAYOUT_TAKE_PICTURE));
            // The camera button takes READ_IMAGE_ID, the read-image ID of the other builders, even
            // though its tag is the take-picture string.
            cameraButton.setId(UiConstants.READ_IMAGE_ID);
            cameraButton.setHighlightRange(0, 0);
            // Passes 0x7f (127) as alpha. The navigation, reader and editor builders pass 0 for
            // their button in the same role.
            cameraButton.setAlpha(0x7f);
        }

        LinearLayout rootMediaLayout = new LinearLayout((Activity) context);
        {
            rootMediaLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            rootMediaLayout.setOrientation(LinearLayout.VERTICAL);
            rootMediaLayout.setGravity(Gravity.CENTER);
            // Top-to-bottom order is top row, camera button, then action row.
            rootMediaLayout.addView(mediaControlsLayout1);
            rootMediaLayout.addView(cameraButton);
            rootMediaLayout.addView(mediaControlsLayout2);
            rootMediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        // The whole three-row layer is added after readerView, so it overlays the reader view.
        readerContainer.addView(rootMediaLayout);
        rootLayout.addView(readerContainer);
        rootLayout.setId(UiConstants.ROOT_ID);
        return rootLayout;
    }

    /**
     * Lays readerView under a top row with back, spacer and light caption, a large camera button,
     * and a bottom row of five navigation buttons. Its reader container asks for FILL_PARENT
     * height plus the weight, while most builders use height 0.
     */
    public static LinearLayout buildNavigationControls(Context context, View readerView, float readerWeight) throws Throwable {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MercurySettingsStore.loadSettings((Activity) context).backgroundColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        // media container
        RelativeLayout mediaContainer = new RelativeLayout((Activity) context);
        {
            mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, readerWeight));

            mediaContainer.addView(readerView);
        }

        // The five navigation buttons below each use width 0 and weight 1, so they take equal
        // fifths of their row.
        NavButton previousFolderButton = new NavButton((Activity) context);
        {
            previousFolderButton.setActivatable(false);

            previousFolderButton.setImageResource(R.drawable.raltedex_fast_rewind1);

            previousFolderButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            previousFolderButton.setTag(((Activity) context).getString(R.string.PREV_FOLDER));
            previousFolderButton.setId(UiConstants.PREV_FOLDER_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            previousFolderButton.setHighlightRange(highlightColor, 0);
        }

        NavButton previousImageButton = new NavButton((Activity) context);
        {
            previousImageButton.setActivatable(false);

            previousImageButton.setImageResource(R.drawable.raltedex_arrow_left1);

            previousImageButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
            previousImageButton.setTag(((Activity) context).getString(R.string.PREV_IMAGE));
            previousImageButton.setId(UiConstants.PREV_IMAGE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            previousImageButton.setHighlightRange(highlightColor, 0);
        }

        NavButton nextFolderButton = new NavButton((Activity) context);
        {
            nextFolderButton.setActivatable(false);

            nextFolderButton.setImageResource(R.drawable.raltedex_fast_forward1);

            nextFolderButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
            nextFolderButton.setTag(((Activity) context).getString(R.string.NEXT_FOLDER));
            nextFolderButton.setId(UiConstants.NEXT_FOLDER_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            nextFolderButton.setHighlightRange(highlightColor, 0);
        }

        NavButton nextImageButton = new NavButton((Activity) context);
        {
            nextImageButton.setActivatable(false);

            nextImageButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            nextImageButton.setImageResource(R.drawable.raltedex_arrow_right1);
            nextImageButton.setTag(((Activity) context).getString(R.string.NEXT_IMAGE));
            nextImageButton.setId(UiConstants.NEXT_IMAGE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            nextImageButton.setHighlightRange(highlightColor, 0);
        }

        NavButton deleteButton = new NavButton((Activity) context);
        {
            deleteButton.setActivatable(false);
            deleteButton.setImageResource(R.drawable.raltedex_delete1);
            deleteButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
            deleteButton.setTag(((Activity) context).getString(R.string.DEL_IMAGE));
            // DELETE_OR_PAUSE_ID is shared with the editor's pause button, so one ID finds the
            // centre slot of either row.
            deleteButton.setId(UiConstants.DELETE_OR_PAUSE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            deleteButton.setHighlightRange(highlightColor, 0);
        }

        LinearLayout rightControls1 = new LinearLayout((Activity) context);
        {
            rightControls1.setId(UiConstants.CONTROLS_GROUP_ID);
            rightControls1.setOrientation(LinearLayout.HORIZONTAL);
            // Vertical weights 10 for the top row, 70 for the camera button and 25 for this row
            // add up to 105, so this row gets 25/105 of the height, about 286 px of 1200.
            rightControls1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 25f));
            rightControls1.setTag("MediaControlsLayout");
            // This later setId replaces CONTROLS_GROUP_ID, so the row is found by CONTROLS_ID.
            rightControls1.setId(UiConstants.CONTROLS_ID);

            // Left-to-right order is previous folder, previous image, delete, next image, then
            // next folder, which puts delete in the centre.
            rightControls1.addView(previousFolderButton);
            rightControls1.addView(previousImageButton);
            rightControls1.addView(deleteButton);
            rightControls1.addView(nextImageButton);
            rightControls1.addView(nextFolderButton);
        }

        NavButton backButton = new NavButton((Activity) context);
        {
            backButton.setActivatable(false);
            backButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, .1f));
            backButton.setId(UiConstants.TITLE_BACK_ID);

            backButton.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));
            backButton.setImageResource(R.drawable.back_button_1);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            backButton.setHighlightRange(highlightColor, 0);
        }

        // The display is fetched again to get full metrics. height2 is 80% of the display height
        // in pixels, for example 960 for a 1200 px display.
        WindowManager wm2 = ((Activity) context).getWindowManager();
        Display display2 = wm2.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display2.getMetrics(outMetrics);
        float height2 = outMetrics.heightPixels * 0.8f;

        CaptionView lightButton = new CaptionView((Activity) context);
        {
            lightButton.setActivatable(false);
            lightButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, .3f));
            lightButton.setId(UiConstants.TOGGLE_LIGHT_ID);
            lightButton.setIncludeFontPadding(false);

            // The text size is a tenth of height2, so 8% of the display height in pixels: 1200 px
            // gives 96 px.
            lightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, height2 * .1f);

            // Only the text colour is set. No text is assigned in this builder, and the
            // transparent background below lets the root colour show through.
            lightButton.setTextColor(MercurySettingsStore.loadSettings((Activity) context).textColor);

            lightButton.setBackgroundColor(Color.TRANSPARENT);
            lightButton.setTag(((Activity) context).getString(R.string.TOGGLE_LIGHT));

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            lightButton.setHighlightRange(highlightColor, 0);
        }

        LinearLayout rightControls2 = new LinearLayout((Activity) context); {
            // Weights .1, 0.59999996 and .3 add up to just under 1, so the top row splits about
            // 10/60/30, for example 108, 648 and 324 px of 1080.
            rightControls2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 0.59999996f));
        }

        // controls layout
        LinearLayout mediaControlsLayout = new LinearLayout((Activity) context); {
            mediaControlsLayout.setOrientation(LinearLayout.HORIZONTAL);
            mediaControlsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 10f));
            mediaControlsLayout.setTag("MediaControlsLayout");
            mediaControlsLayout.setId(UiConstants.CONTROLS_ROW_ID);

            // Left-to-right order is back, spacer, then light caption.
            mediaControlsLayout.addView(backButton);
            mediaControlsLayout.addView(rightControls2);
            mediaControlsLayout.addView(lightButton);
        }

        // read image button
        NavButton cameraButton = new NavButton((Activity) context);
        {
            cameraButton.setActivatable(false);

            if (TouchUtils.hasCzechVersionFile((Activity) context)) {
                cameraButton.setImageResource(R.drawable.raltedex_camera1);
            }
            else {
                cameraButton.setImageResource(R.drawable.raltedex_camera);
            }

            // Same sizing as the reading-controls camera button: the height comes from weight 70,
            // and the width is a fixed 70% of the display width, centred by the parent's gravity.
            cameraButton.setLayoutParams(new LayoutParams((int) (width * 0.7), 0,70));
            cameraButton.setTag(((Activity) context).getString(R.string.READ_IMAGE));
            cameraButton.setId(UiConstants.READ_IMAGE_ID);
            cameraButton.setHighlightRange(0, 0);
            // Alpha is passed as 0 here, while buildReadingControls passes 0x7f for the same role.
            cameraButton.setAlpha(0);
        }

        LinearLayout mediaLayout = new LinearLayout((Activity) context);
        {
            mediaLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaLayout.setOrientation(LinearLayout.VERTICAL);
            mediaLayout.setGravity(Gravity.CENTER);
            // Top-to-bottom order is top row, camera button, then navigation row.
            mediaLayout.addView(mediaControlsLayout);
            mediaLayout.addView(cameraButton);
            mediaLayout.addView(rightControls1);
            mediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        mediaContainer.addView(mediaLayout);
        layout.addView(mediaContainer);
        layout.setId(UiConstants.ROOT_ID);
        return layout;
    }

    /**
     * Like buildNavigationControls, but below the top row there is only an empty 90-weight area.
     * The light caption is wider, with weight .35.
     */
    public static LinearLayout buildPageControls(Context context, View readerView, float readerWeight) throws Throwable {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MercurySettingsStore.loadSettings((Activity) context).backgroundColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        // media container
        RelativeLayout mediaContainer = new RelativeLayout((Activity) context);
        {
            mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, readerWeight));

            mediaContainer.addView(readerView);
        }

        // The five navigation buttons built below have the same IDs, tags and highlight setup as
        // in buildNavigationControls.
        NavButton previousFolderButton = new NavButton((Activity) context);
        {
            previousFolderButton.setActivatable(false);

            previousFolderButton.setImageResource(R.drawable.raltedex_fast_rewind1);

            previousFolderButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            previousFolderButton.setTag(((Activity) context).getString(R.string.PREV_FOLDER));
            previousFolderButton.setId(UiConstants.PREV_FOLDER_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            previousFolderButton.setHighlightRange(highlightColor, 0);
        }

        NavButton previousImageButton = new NavButton((Activity) context);
        {
            previousImageButton.setActivatable(false);

            previousImageButton.setImageResource(R.drawable.raltedex_arrow_left1);

            previousImageButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
            previousImageButton.setTag(((Activity) context).getString(R.string.PREV_IMAGE));
            previousImageButton.setId(UiConstants.PREV_IMAGE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            previousImageButton.setHighlightRange(highlightColor, 0);
        }

        NavButton nextFolderButton = new NavButton((Activity) context);
        {
            nextFolderButton.setActivatable(false);

            nextFolderButton.setImageResource(R.drawable.raltedex_fast_forward1);

            nextFolderButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
            nextFolderButton.setTag(((Activity) context).getString(R.string.NEXT_FOLDER));
            nextFolderButton.setId(UiConstants.NEXT_FOLDER_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            nextFolderButton.setHighlightRange(highlightColor, 0);
        }

        NavButton nextImageButton = new NavButton((Activity) context);
        {
            nextImageButton.setActivatable(false);

            nextImageButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            nextImageButton.setImageResource(R.drawable.raltedex_arrow_right1);
            nextImageButton.setTag(((Activity) context).getString(R.string.NEXT_IMAGE));
            nextImageButton.setId(UiConstants.NEXT_IMAGE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            nextImageButton.setHighlightRange(highlightColor, 0);
        }

        NavButton deleteButton = new NavButton((Activity) context);
        {
            deleteButton.setActivatable(false);
            deleteButton.setImageResource(R.drawable.raltedex_delete1);
            deleteButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
            deleteButton.setTag(((Activity) context).getString(R.string.DEL_IMAGE));
            deleteButton.setId(UiConstants.DELETE_OR_PAUSE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            deleteButton.setHighlightRange(highlightColor, 0);
        }

        LinearLayout rightControls1 = new LinearLayout((Activity) context);
        {
            rightControls1.setId(UiConstants.CONTROLS_GROUP_ID);
            rightControls1.setOrientation(LinearLayout.HORIZONTAL);
            rightControls1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 25f));
            rightControls1.setTag("MediaControlsLayout");
            rightControls1.setId(UiConstants.CONTROLS_ID);

            rightControls1.addView(previousFolderButton);
            rightControls1.addView(previousImageButton);
            rightControls1.addView(deleteButton);
            rightControls1.addView(nextImageButton);
            rightControls1.addView(nextFolderButton);
        }

        NavButton backButton = new NavButton((Activity) context);
        {
            backButton.setActivatable(false);
            backButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, .1f));
            backButton.setId(UiConstants.TITLE_BACK_ID);

            backButton.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));
            backButton.setImageResource(R.drawable.back_button_1);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            backButton.setHighlightRange(highlightColor, 0);
        }

        WindowManager wm2 = ((Activity) context).getWindowManager();
        Display display2 = wm2.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display2.getMetrics(outMetrics);
        float height2 = outMetrics.heightPixels * 0.8f;

        // Caption sizing matches the navigation builder, 8% of the display height in pixels, and
        // only the row weight changes.
        CaptionView lightButton = new CaptionView((Activity) context);
        {
            lightButton.setActivatable(false);
            lightButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, .35f));
            lightButton.setId(UiConstants.TOGGLE_LIGHT_ID);
            lightButton.setIncludeFontPadding(false);

            lightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, height2 * .1f);

            lightButton.setTextColor(MercurySettingsStore.loadSettings((Activity) context).textColor);

            lightButton.setBackgroundColor(Color.TRANSPARENT);
            lightButton.setTag(((Activity) context).getString(R.string.TOGGLE_LIGHT));

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            lightButton.setHighlightRange(highlightColor, 0);
        }

        LinearLayout rightControls2 = new LinearLayout((Activity) context); {
            // Weights .1, 0.54999995 and .35 add up to just under 1, so the row splits about
            // 10/55/35, for example 108, 594 and 378 px of 1080.
            rightControls2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 0.54999995f));
        }

        // controls layout
        LinearLayout mediaControlsLayout1 = new LinearLayout((Activity) context); {
            mediaControlsLayout1.setOrientation(LinearLayout.HORIZONTAL);
            mediaControlsLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 10f));
            mediaControlsLayout1.setTag("MediaControlsLayout");
            mediaControlsLayout1.setId(UiConstants.CONTROLS_ROW_ID);

            mediaControlsLayout1.addView(backButton);
            mediaControlsLayout1.addView(rightControls2);
            mediaControlsLayout1.addView(lightButton);
        }

        // rightControls1 is built but not attached in this layout
        LinearLayout mediaControlsLayout2 = new LinearLayout((Activity) context); {
            // An empty, non-clickable LinearLayout does not consume touches, so touches in this
            // 90% area pass through to readerView beneath. The top row takes the other 10%.
            mediaControlsLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 90f));
        }

        LinearLayout mediaLayout = new LinearLayout((Activity) context);
        {
            mediaLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaLayout.setOrientation(LinearLayout.VERTICAL);
            mediaLayout.setGravity(Gravity.CENTER);
            // Only the top row and the empty area go into the layer, in that order.
            mediaLayout.addView(mediaControlsLayout1);
            mediaLayout.addView(mediaControlsLayout2);
            mediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        mediaContainer.addView(mediaLayout);
        layout.addView(mediaContainer);
        layout.setId(UiConstants.ROOT_ID);
        return layout;
    }

    /**
     * Builds three columns over readerView: a 10-weight left column with back, colour and
     * save-picture buttons, an 80-weight read-image button, and a 10-weight right column holding a
     * save-text button that starts hidden. When hasCzechVersionFile returns true, both side
     * columns get spacers.
     */
    public static LinearLayout buildFullControls(Context context, View readerView, float readerWeight) throws Throwable {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MercurySettingsStore.loadSettings((Activity) context).backgroundColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        // media container
        RelativeLayout mediaContainer = new RelativeLayout((Activity) context);
        {
            // The same zero-height, weighted reader container as most builders, so readerWeight
            // sets its share of the root.
            mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, readerWeight));

            mediaContainer.addView(readerView);
        }

        NavButton backButton = new NavButton((Activity) context);
        {
            backButton.setActivatable(false);
            // Column buttons use height 0 and weight .1. Without spacers the three weights add up
            // to .3, so each button still takes a third of the column.
            backButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .1f));
            backButton.setId(UiConstants.TITLE_BACK_ID);
            backButton.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));
            backButton.setImageResource(R.drawable.back_button_1);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            backButton.setHighlightRange(highlightColor, 0);
        }

        NavButton toggleColorButton = new NavButton((Activity) context);
        {
            toggleColorButton.setActivatable(false);
            toggleColorButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .1f));
            toggleColorButton.setId(UiConstants.TOGGLE_COLOR_ID);
            toggleColorButton.setTag(((Activity) context).getString(R.string.TOGGLE_COLOR));
            toggleColorButton.setImageResource(R.drawable.raltedex_color2);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            toggleColorButton.setHighlightRange(highlightColor, 0);
        }

        NavButton savePictureButton = new NavButton((Activity) context);
        {
            savePictureButton.setActivatable(false);
            savePictureButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .1f));
            // The save-picture button takes THIRD_BUTTON_ID, the ID of the camera button in
            // buildMediaControls' third slot.
            savePictureButton.setId(UiConstants.THIRD_BUTTON_ID);
            savePictureButton.setTag(((Activity) context).getString(R.string.SAVE_PICTURE));
            savePictureButton.setImageResource(R.drawable.raltedex_save1);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            savePictureButton.setHighlightRange(highlightColor, 0);
        }

        // With the spacers added, the column weights are .1, .35, .1, .35 and .1, which add up to
        // 1, so in a 900 px column the buttons get 90 px each and the spacers 315 px each.
        LinearLayout topSpacer = new LinearLayout((Activity) context); {
            topSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .35f));
        }

        LinearLayout bottomSpacer = new LinearLayout((Activity) context); {
            bottomSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .35f));
        }

        // One LayoutParams object is shared by both side columns, so anything that changes it
        // through either column changes the size of both.
        LinearLayout.LayoutParams leftControlsParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 10f);

        LinearLayout leftControls = new LinearLayout((Activity) context);
        {
            leftControls.setId(UiConstants.CONTROLS_GROUP_ID);
            leftControls.setOrientation(LinearLayout.VERTICAL);
            leftControls.setLayoutParams(leftControlsParams);
            leftControls.setTag("MediaControlsLayout");
            leftControls.setId(UiConstants.CONTROLS_ID);

            leftControls.addView(backButton);
            // hasCzechVersionFile is called once for each spacer, and each call is evaluated on
            // its own.
            if (TouchUtils.hasCzechVersionFile((Activity) context)) {
                leftControls.addView(topSpacer);
            }
            leftControls.addView(toggleColorButton);
            if (TouchUtils.hasCzechVersionFile((Activity) context)) {
                leftControls.addView(bottomSpacer);
            }
            leftControls.addView(savePictureButton);
        }

        NavButton readImageView = new NavButton((Activity) context);
        {
            readImageView.setActivatable(false);
            // Weights 10 for the left column, 80 here and 10 for the right column add up to 100,
            // so the row splits 10/80/10 across its width.
            readImageView.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 80f));
            readImageView.setTag(((Activity) context).getString(R.string.READ_IMAGE));
            readImageView.setId(UiConstants.READ_IMAGE_ID);
            readImageView.setHighlightRange(0, 0);
        }

        NavButton saveTextButton = new NavButton((Activity) context);
        {
            saveTextButton.setActivatable(false);
            saveTextButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .1f));
            saveTextButton.setId(UiConstants.SAVE_TEXT_ID);
            saveTextButton.setImageResource(R.drawable.save_text2);
            saveTextButton.setTag(((Activity) context).getString(R.string.SAVE_TEXT));

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            saveTextButton.setHighlightRange(highlightColor, 0);

            // INVISIBLE still takes up layout space, unlike GONE, so showing this button later
            // does not shift the columns or the read-image button.
            saveTextButton.setVisibility(View.INVISIBLE);
        }

        LinearLayout saveTextSpacer = new LinearLayout((Activity) context); {
            saveTextSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .2f));
        }

        // In the first branch the weights .45, .1 and .45 add up to 1 and centre the button
        // vertically at 10% of the column height.
        LinearLayout saveTextTopSpacer = new LinearLayout((Activity) context); {
            saveTextTopSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .45f));
        }

        LinearLayout saveTextBottomSpacer = new LinearLayout((Activity) context); {
            saveTextBottomSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .45f));
        }

        LinearLayout rightControls = new LinearLayout((Activity) context);
        {
            rightControls.setId(UiConstants.CONTROLS_GROUP_ID);
            rightControls.setOrientation(LinearLayout.VERTICAL);
            // unused; the left column's params object is shared instead
            new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 10f);
            rightControls.setLayoutParams(leftControlsParams);
            rightControls.setTag("MediaControlsLayout");
            // SAVE_TEXT_COLUMN_ID replaces the group ID just set, so the right column is found by
            // that ID and not by CONTROLS_GROUP_ID.
            rightControls.setId(UiConstants.SAVE_TEXT_COLUMN_ID);

            if (TouchUtils.hasCzechVersionFile((Activity) context)) {
                rightControls.addView(saveTextTopSpacer);
                rightControls.addView(saveTextButton);
                rightControls.addView(saveTextBottomSpacer);
            }
            else {
                // In the other branch the weights are .1 and .2, so the button takes the top third
                // and the spacer the rest, for example 300 and 600 px of 900.
                rightControls.addView(saveTextButton);
                rightControls.addView(saveTextSpacer);
            }
        }

        LinearLayout mediaLayout = new LinearLayout((Activity) context);
        {
            mediaLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaLayout.setOrientation(LinearLayout.HORIZONTAL);
            mediaLayout.setGravity(Gravity.CENTER);
            // Left-to-right order is left column, read-image button, then save-text column.
            mediaLayout.addView(leftControls);
            mediaLayout.addView(readImageView);
            mediaLayout.addView(rightControls);
            mediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        mediaContainer.addView(mediaLayout);
        layout.addView(mediaContainer);
        layout.setId(UiConstants.ROOT_ID);
        return layout;
    }


    /**
     * Takes a PhotoView and puts a 15-weight column of exit, colour and save-picture buttons
     * beside an 85-weight read-image button that has alpha 0.
     */
    public static LinearLayout buildReaderControls(
            Context context,
            PhotoView readerView,
            float readerWeight) throws Throwable {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(
                MercurySettingsStore.loadSettings((Activity) context).backgroundColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        RelativeLayout readerContainer = new RelativeLayout((Activity) context);
        readerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, readerWeight));
        readerContainer.addView(readerView);

        NavButton backView = new NavButton((Activity) context);
        {
            backView.setActivatable(false);
            backView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            backView.setId(UiConstants.TITLE_BACK_ID);
            backView.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));
            // This builder always uses the exit icon, with no mode test.
            backView.setImageResource(R.drawable.raltedex_exit);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            backView.setHighlightRange(highlightColor, 0);
        }

        NavButton toggleModeButton = new NavButton((Activity) context);
        {
            toggleModeButton.setActivatable(false);

            toggleModeButton.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            // Despite its variable name, this button carries TOGGLE_COLOR_ID and the colour tag,
            // so code keyed on that ID treats it as the colour toggle.
            toggleModeButton.setId(UiConstants.TOGGLE_COLOR_ID);
            toggleModeButton.setTag(
                    ((Activity) context).getString(R.string.TOGGLE_COLOR));

            toggleModeButton.setImageResource(R.drawable.raltedex_color);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            toggleModeButton.setHighlightRange(highlightColor, 0);
        }

        // save picture
        NavButton savePictureButton = new NavButton((Activity) context);
        {
            savePictureButton.setActivatable(false);

            savePictureButton.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
            savePictureButton.setId(UiConstants.THIRD_BUTTON_ID);
            savePictureButton.setTag(((Activity) context).getString(R.string.SAVE_PICTURE));

            savePictureButton.setImageResource(R.drawable.raltedex_save);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            savePictureButton.setHighlightRange(highlightColor, 0);
        }

        LinearLayout mediaControlsLayout = new LinearLayout((Activity) context);
        {
            mediaControlsLayout.setId(UiConstants.CONTROLS_GROUP_ID);
            mediaControlsLayout.setOrientation(LinearLayout.VERTICAL);
            // Weight 15 against the read-image button's 85 splits the row 15/85, for example 162
            // and 918 px of 1080.
            mediaControlsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 15f));
            mediaControlsLayout.setTag("MediaControlsLayout");
            mediaControlsLayout.setId(UiConstants.CONTROLS_ID);

            // Top-to-bottom order is exit, colour, then save picture, each a third of the column.
            mediaControlsLayout.addView(backView);
            mediaControlsLayout.addView(toggleModeButton);
            mediaControlsLayout.addView(savePictureButton);
        }

        // camera button view
        NavButton readImageView = new NavButton((Activity) context);
        {
            readImageView.setActivatable(false);
            // Unlike the other read-image buttons, this one has a camera image set, and its alpha
            // is then passed as 0.
            readImageView.setImageResource(R.drawable.raltedex_camera);
            readImageView.setLayoutParams(
                    new LayoutParams(0, LayoutParams.FILL_PARENT, 85f));
            readImageView.setTag(
                    ((Activity) context).getString(R.string.READ_IMAGE));
            readImageView.setId(UiConstants.READ_IMAGE_ID);
            readImageView.setHighlightRange(0, 0);
            readImageView.setAlpha(0);
        }

        LinearLayout mediaLayout = new LinearLayout((Activity) context);
        {
            mediaLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaLayout.setOrientation(LinearLayout.HORIZONTAL);
            mediaLayout.setGravity(Gravity.CENTER);
            mediaLayout.addView(mediaControlsLayout);
            mediaLayout.addView(readImageView);
            mediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        readerContainer.addView(mediaLayout);
        rootLayout.addView(readerContainer);
        rootLayout.setId(UiConstants.ROOT_ID);
        return rootLayout;
    }


    /**
     * Builds a vertical stack of top controls, a thin divider, the text area and a row of playback
     * buttons. The EditText goes into its own RelativeLayout with a full-size read-image button
     * above it, and is not added to the outer container directly.
     */
    public static LinearLayout buildEditorControls(
            Context context,
            EditText readerView,
            float readerWeight) throws Throwable {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(
                MercurySettingsStore.loadSettings((Activity) context).backgroundColor);

        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        // Unlike the other builders, readerView is not added here; the container gets only the
        // stacked layer further down.
        RelativeLayout readerContainer = new RelativeLayout((Activity) context);
        readerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, readerWeight));

        NavButton leftArrowButton = new NavButton((Activity) context);
        {
            leftArrowButton.setActivatable(false);
            leftArrowButton.setImageResource(R.drawable.raltedex_arrow_left1);
            leftArrowButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
            // The rewind, forward and pause tags go with PREV_IMAGE_ID, NEXT_IMAGE_ID and
            // DELETE_OR_PAUSE_ID, so lookups by those IDs find these buttons in this tree.
            leftArrowButton.setTag((String) ((Activity) context).getString(R.string.MEDIA_LAYOUT_CONTROLS_REWIND));
            leftArrowButton.setId(UiConstants.PREV_IMAGE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            leftArrowButton.setHighlightRange(highlightColor, 0);
        }

        NavButton rightArrowButton = new NavButton((Activity) context);
        {
            rightArrowButton.setActivatable(false);
            rightArrowButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
            rightArrowButton.setImageResource(R.drawable.raltedex_arrow_right1);
            rightArrowButton.setTag(((Activity) context).getString(R.string.MEDIA_LAYOUT_CONTROLS_FORWARD));
            rightArrowButton.setId(UiConstants.NEXT_IMAGE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            rightArrowButton.setHighlightRange(highlightColor, 0);
        }

        NavButton pauseButton = new NavButton((Activity) context);
        {
            pauseButton.setActivatable(false);
            pauseButton.setImageResource(R.drawable.raltedex_pause1);
            pauseButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));

            pauseButton.setTag(
                    ((Activity) context).getString(R.string.MEDIA_LAYOUT_CONTROLS_PAUSE));
            pauseButton.setId(UiConstants.DELETE_OR_PAUSE_ID);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            pauseButton.setHighlightRange(highlightColor, 0);
        }

        LinearLayout mediaControlsLayout = new LinearLayout((Activity) context);
        {
            mediaControlsLayout.setId(UiConstants.CONTROLS_GROUP_ID);
            mediaControlsLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The vertical weights are .1 for the top row, .001 for the divider, .7 for the text
            // and .2 for this row, adding up to 1.001; a 1001 px tall layer splits into about 100,
            // 1, 700 and 200 px.
            mediaControlsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, .2f));
            mediaControlsLayout.setTag("MediaControlsLayout");
            mediaControlsLayout.setId(UiConstants.CONTROLS_ID);

            // Left-to-right order is back arrow, pause, then forward arrow, each a third of the
            // row.
            mediaControlsLayout.addView(leftArrowButton);
            mediaControlsLayout.addView(pauseButton);
            mediaControlsLayout.addView(rightArrowButton);
        }

        // transparent read image button laid over the text
        NavButton mediaButton = new NavButton((Activity) context);
        {
            mediaButton.setActivatable(false);
            mediaButton.setImageResource(R.drawable.raltedex_camera);
            // The button fills the text container, so it covers the whole EditText.
            mediaButton.setLayoutParams(
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaButton.setTag(((Activity) context).getString(R.string.READ_IMAGE));
            mediaButton.setId(UiConstants.READ_IMAGE_ID);
            mediaButton.setHighlightRange(0, 0);
            mediaButton.setAlpha(0);
        }

        RelativeLayout textContainerRelativeLayout = new RelativeLayout((Activity) context);
        {
            textContainerRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0.7f));
            // The text container repeats the settings background colour, so any area the EditText
            // leaves uncovered matches it.
            textContainerRelativeLayout.setBackgroundColor(MercurySettingsStore.loadSettings((Activity) context).backgroundColor);
            textContainerRelativeLayout.addView(readerView);
            // Added after readerView, this button is drawn over the text and gets touches before
            // the EditText.
            textContainerRelativeLayout.addView(mediaButton);
        }

        NavButton backView = new NavButton((Activity) context);
        {
            backView.setActivatable(false);
            backView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, .1f));
            backView.setId(UiConstants.TITLE_BACK_ID);
            backView.setTag(((Activity) context).getString(R.string.TITLE_LAYOUT_BACKVIEW));
            backView.setImageResource(R.drawable.back_button_1);

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            backView.setHighlightRange(highlightColor, 0);
        }

        WindowManager wm2 = ((Activity) context).getWindowManager();
        Display display2 = wm2.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display2.getMetrics(outMetrics);
        float height2 = outMetrics.heightPixels * 0.8f;

        CaptionView lightButton = new CaptionView((Activity) context);
        {
            lightButton.setActivatable(false);
            // Top-row weights .1, .35 and .1 add up to .55, so the row splits about 18/64/18%, for
            // example 200, 700 and 200 px of 1100.
            lightButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, .35f));
            lightButton.setId(UiConstants.TOGGLE_LIGHT_ID);
            lightButton.setIncludeFontPadding(false);

            // The caption size is 8% of the display height in pixels, the same as in the
            // navigation and page builders.
            lightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, height2 * .1f);

            lightButton.setTextColor(MercurySettingsStore.loadSettings((Activity) context).textColor);

            lightButton.setBackgroundColor(Color.TRANSPARENT);
            lightButton.setTag(((Activity) context).getString(R.string.TOGGLE_LIGHT));

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            lightButton.setHighlightRange(highlightColor, 0);

            // Right gravity pushes the caption text toward the save-text button at the row's right
            // end.
            lightButton.setGravity(Gravity.RIGHT);
        }

        NavButton saveTextButton = new NavButton((Activity) context);
        {
            saveTextButton.setActivatable(false);
            saveTextButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, .1f));
            saveTextButton.setId(UiConstants.SAVE_TEXT_ID);
            saveTextButton.setImageResource(R.drawable.save_text2);
            saveTextButton.setTag(((Activity) context).getString(R.string.SAVE_TEXT));

            int highlightColor = MercurySettingsStore.loadSettings((Activity) context).highlightColor;
            saveTextButton.setHighlightRange(highlightColor, 0);

            // It starts INVISIBLE but keeps its share of the row, so showing it later does not
            // move the caption.
            saveTextButton.setVisibility(View.INVISIBLE);
        }

        LinearLayout topControls = new LinearLayout((Activity) context); {
            topControls.setOrientation(LinearLayout.HORIZONTAL);
            topControls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, .1f));
            topControls.setTag("MediaControlsLayout");
            topControls.setId(UiConstants.CONTROLS_ROW_ID);

            // Left-to-right order is back, light caption, then save text.
            topControls.addView(backView);
            topControls.addView(lightButton);
            topControls.addView(saveTextButton);
        }

        // created but never attached
        LinearLayout bottomControls = new LinearLayout((Activity) context); {
            bottomControls.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 0.44999996f));
        }

        // thin divider line between the top controls and the text
        LinearLayout topSubControls = new LinearLayout((Activity) context); {
            topSubControls.setOrientation(LinearLayout.HORIZONTAL);
            topSubControls.setId(UiConstants.DIVIDER_ID);

            // A weight of .001 out of a total of 1.001 gives the divider about a thousandth of the
            // height, roughly 1 px on a 1000 px tall layer.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, 0, 0.001f);
            topSubControls.setLayoutParams(params);

            // The divider uses borderColor, unlike the backgroundColor used for the root and the
            // text area.
            int backgroundColor = MercurySettingsStore.loadSettings((Activity) context).borderColor;
            topSubControls.setBackgroundColor(backgroundColor);
        }

        LinearLayout mediaLayout = new LinearLayout((Activity) context); {
            mediaLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mediaLayout.setOrientation(LinearLayout.VERTICAL);
            mediaLayout.setGravity(Gravity.CENTER);
            // Top-to-bottom order is top row, divider, text area, then playback row.
            mediaLayout.addView(topControls);
            mediaLayout.addView(topSubControls);
            mediaLayout.addView(textContainerRelativeLayout);
            mediaLayout.addView(mediaControlsLayout);
            mediaLayout.setId(UiConstants.MEDIA_LAYOUT_ID);
        }

        readerContainer.addView(mediaLayout);
        rootLayout.addView(readerContainer);
        rootLayout.setId(UiConstants.ROOT_ID);
        return rootLayout;
    }


    /**
     * Creates a TapAssistant wired to the activity and listener. Its highlighter uses the settings
     * highlight colour as the first colour and the background colour as the second, read once at
     * creation.
     */
    public static TapAssistant createReaderPanel(
            Activity context,
            GestureListener listener) throws Throwable {
        ViewColorizer highlighter = new ViewColorizer();
        // Settings are loaded separately for each of the two colours, so each colour comes from
        // its own loadSettings call.
        highlighter.setFirstColor(MercurySettingsStore.loadSettings(context).highlightColor);
        highlighter.setSecondColor(MercurySettingsStore.loadSettings(context).backgroundColor);

        TapAssistant readerPanel = new TapAssistant();

        readerPanel.setActivity(context);

        readerPanel.setViewListener(listener);

        // The activity, listener and colorizer are each set once here, and the panel is returned
        // with no other setup.
        readerPanel.setOverlayController(highlighter);

        return readerPanel;
    }


    /**
     * Builds a disabled, multi-line EditText styled from the settings, with TEXT_ID and the
     * edit-view tag. Its margins on all four sides equal the settings' borderThickness.
     */
    public static EditText createTextEditor(Activity activity) {
        WindowManager wm;

        wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenHeight = display.getHeight();
        // textSize from the settings is a scale factor. It is multiplied by
        // UiConstants.TEXT_SIZE_SCALE below to get the pixel size.
        double textSizeScale = MercurySettingsStore.loadSettings(activity).textSize;
        int margin = MercurySettingsStore.loadSettings(activity).borderThickness;

        EditText text = new EditText(activity);

        text.setId(UiConstants.TEXT_ID);
        {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);
            // The margins are set on LinearLayout params, so they come from these params, whatever
            // parent the view ends up in.
            params.setMargins(margin, margin, margin, margin);

            text.setLayoutParams(params);
            text.setTag(activity.getString(
                    R.string.READING_LAYOUT_READING_CONTROLS_EDITVIEW));
            text.setPadding(0, 0, 0, 0);
            // The product is cast to int before use, so the fraction is dropped: a product of 31.7
            // gives 31 px text.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) (UiConstants.TEXT_SIZE_SCALE * textSizeScale));
            text.setTextColor(MercurySettingsStore.loadSettings(activity).textColor);
            text.setBackgroundColor(MercurySettingsStore.loadSettings(activity).backgroundColor);
            text.setGravity(Gravity.TOP);
            text.setHighlightColor(MercurySettingsStore.loadSettings(activity).highlightColor);
            // A disabled EditText takes no focus or typing from the user, but code can still set
            // its text.
            text.setEnabled(false);
        }

        // The multi-line flag with TYPE_CLASS_TEXT lets the text hold line breaks, and
        // NO_SUGGESTIONS turns off keyboard suggestions.
        text.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // With horizontal scrolling off, long lines wrap to the view width.
        text.setHorizontallyScrolling(false);
        // maxLines limits the view's height to 100 lines of text; it does not limit how much text
        // the view can hold.
        text.setMaxLines(100);
        return text;
    }


    /**
     * Sets up a KeyIgnoringEditText with the same ID, tag, margins, size, colours, enabled state
     * and input type as createTextEditor, in the same order. So the two can replace each other
     * wherever TEXT_ID is looked up.
     */
    public static KeyIgnoringEditText createTextField(Activity activity) {
        WindowManager wm;

        wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenHeight = display.getHeight();
        double textSizeScale = MercurySettingsStore.loadSettings(activity).textSize;
        int margin = MercurySettingsStore.loadSettings(activity).borderThickness;

        KeyIgnoringEditText field = new KeyIgnoringEditText(activity);

        field.setId(UiConstants.TEXT_ID);
        {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);
            params.setMargins(margin, margin, margin, margin);

            field.setLayoutParams(params);
            field.setTag(activity.getString(
                    R.string.READING_LAYOUT_READING_CONTROLS_EDITVIEW));
            field.setPadding(0, 0, 0, 0);
            // The same truncated size as in createTextEditor: the settings scale times
            // TEXT_SIZE_SCALE, cast to an int number of pixels.
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) (UiConstants.TEXT_SIZE_SCALE * textSizeScale));
            field.setTextColor(MercurySettingsStore.loadSettings(activity).textColor);
            field.setBackgroundColor(MercurySettingsStore.loadSettings(activity).backgroundColor);
            field.setGravity(Gravity.TOP);
            field.setHighlightColor(MercurySettingsStore.loadSettings(activity).highlightColor);
            // Disabled like the editor's text, so only code changes its content.
            field.setEnabled(false);
        }

        // These are the same input flags, wrapping and 100-line height limit as createTextEditor.
        field.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        field.setHorizontallyScrolling(false);
        field.setMaxLines(100);
        return field;
    }
}
