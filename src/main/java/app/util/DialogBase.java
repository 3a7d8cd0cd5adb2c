/*
 * Builds a reading page with two stacked parts: a list area sized to 70% of the inherited height
 * and a media controls area sized to 20%. The controls area holds a horizontal row of rewind, play
 * and forward NavButtons. The constructor runs the base layout setup first, then buildLayout
 * creates every child view and adds both parts to this layout. The middle button's play or pause
 * state is kept in its view id, 1522 for play and 1523 for pause, which the two toggle methods
 * read and rewrite together with its image and tag.
 */
package app.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * Dialog base layout class.
 */

public class DialogBase extends BaseReadingLayout implements Serializable {

    /**
     * Vertical container that fills the width and takes the list share of the height; it is left
     * empty here and is protected, so subclasses can reach it.
     */
    protected LinearLayout listLayout;
    protected LinearLayout controlsLayout;
    /**
     * Kept as a field, unlike the rewind and forward buttons, because the toggle methods change it
     * after construction.
     */
    protected NavButton middleButton;

    /**
     * Dialog base public constructor.
     */
    public DialogBase(Context context, String pageTitle, String pageText, ViewState viewState, boolean returnToLastPage) throws Throwable {
        // The base constructor must run before buildLayout, which reads the inherited context,
        // height, margin and backgroundColor.
        super(context, pageTitle, pageText, viewState, returnToLastPage);
        this.setId(15);
        buildLayout();
    }

    /**
     * Builds the list layout and the media controls layout with its rewind, play and forward buttons.
     * Failures of the reflective calls are rethrown as their cause.
     */
    private void buildLayout() throws Throwable {

        try {
            // Each reflective step is wrapped on its own; a failure inside the invoked constructor
            // or method arrives wrapped, and rethrowing its cause passes the original error to the
            // caller of the constructor.
            listLayout        = (LinearLayout)Class.forName("android.widget.LinearLayout").getDeclaredConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            controlsLayout    = (LinearLayout)Class.forName("android.widget.LinearLayout").getDeclaredConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            throw e.getCause();
        }
        LinearLayout navButtons;
        try {
            navButtons = (LinearLayout)Class.forName("android.widget.LinearLayout").getDeclaredConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            throw e.getCause();
        }

        // The int cast truncates each share, e.g. a height of 1001 gives 700 for the list and 200
        // for the controls, and the remaining tenth goes to neither part.
        int listHeight     = (int)(height * 0.70);
        int controlsHeight = (int)(height * 0.20);

        try {
            // Orientation 1 is LinearLayout.VERTICAL, and the width -1 passed next is
            // MATCH_PARENT.
            Class.forName("android.widget.LinearLayout").getMethod("setOrientation", Integer.TYPE).invoke(listLayout, 1);
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            Class.forName("android.widget.LinearLayout").getMethod("setLayoutParams", ViewGroup.LayoutParams.class).invoke(listLayout, new LinearLayout.LayoutParams(-1, listHeight));
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            Class.forName("android.widget.LinearLayout").getMethod("setTag", Object.class).invoke(listLayout, "ListLayout");
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            Class.forName("android.widget.LinearLayout").getMethod("setId", Integer.TYPE).invoke(listLayout, 151);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            Class.forName("android.widget.LinearLayout").getMethod("setOrientation", Integer.TYPE).invoke(controlsLayout, 1);
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            Class.forName("android.widget.LinearLayout").getMethod("setLayoutParams", ViewGroup.LayoutParams.class).invoke(controlsLayout, new LinearLayout.LayoutParams(-1, controlsHeight));
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            Class.forName("android.widget.LinearLayout").getMethod("setTag", Object.class).invoke(controlsLayout, "MediaControlsLayout");
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            Class.forName("android.widget.LinearLayout").getMethod("setId", Integer.TYPE).invoke(controlsLayout, 152);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            // Orientation 0 is HORIZONTAL, so the three buttons sit side by side in a row as tall
            // as the controls area.
            Class.forName("android.widget.LinearLayout").getMethod("setOrientation", Integer.TYPE).invoke(navButtons, 0);
        } catch (Throwable e) {
            throw e.getCause();
        }
        LinearLayout.LayoutParams lnavParams = new LinearLayout.LayoutParams(-1, controlsHeight);
        try {
            Class.forName("android.widget.LinearLayout").getMethod("setLayoutParams", ViewGroup.LayoutParams.class).invoke(navButtons, lnavParams);
        } catch (Throwable e) {
            throw e.getCause();
        }

        NavButton leftButton = new NavButton(context);
        // Width 0 with weight 1.0 splits the row's width equally among the three buttons, after
        // each button's margin on all four sides.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        leftParams.setMargins(margin, margin, margin, margin);
        leftButton.setLayoutParams(leftParams);
        leftButton.setId(1521);
        leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.raltedex_arrow_left));
        // The tag is the text NavButton speaks when the button is highlighted.
        leftButton.setTag(context.getString(R.string.MEDIA_LAYOUT_CONTROLS_REWIND));
        leftButton.setBackgroundColor(backgroundColor);
        try {
            Class.forName("android.widget.LinearLayout").getMethod("addView", Class.forName("android.view.View")).invoke(navButtons, leftButton);
        } catch (Throwable e) {
            throw e.getCause();
        }


        // The middle button starts in the play state, id 1522, which the toggle methods check
        // before switching.
        middleButton = new NavButton(context);
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        middleParams.setMargins(margin, margin, margin, margin);
        middleButton.setLayoutParams(middleParams);
        middleButton.setId(1522);
        middleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.raltedex_play));
        middleButton.setTag(context.getString(R.string.MEDIA_LAYOUT_CONTROLS_PLAY));
        middleButton.setBackgroundColor(backgroundColor);
        try {
            Class.forName("android.widget.LinearLayout").getMethod("addView", Class.forName("android.view.View")).invoke(navButtons, middleButton);
        } catch (Throwable e) {
            throw e.getCause();
        }

        NavButton rightButton = new NavButton(context);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        rightParams.setMargins(margin, margin, margin, margin);
        rightButton.setLayoutParams(rightParams);
        rightButton.setId(1525);
        rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.raltedex_arrow_right));
        rightButton.setTag(context.getString(R.string.MEDIA_LAYOUT_CONTROLS_FORWARD));
        rightButton.setBackgroundColor(backgroundColor);
        try {
            Class.forName("android.widget.LinearLayout").getMethod("addView", Class.forName("android.view.View")).invoke(navButtons, rightButton);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            // The row is nested inside the controls container, then both containers are added to
            // this layout, list first.
            Class.forName("android.widget.LinearLayout").getMethod("addView", Class.forName("android.view.View")).invoke(controlsLayout, navButtons);
        } catch (Throwable e) {
            throw e.getCause();
        }
        addView(listLayout);
        addView(controlsLayout);
    }

    /**
     * Switches the controls' middle button from the "play" state to the "pause" state.
     */
    public void setMiddleButtonToPause() {
        // Acts only when the id shows the play state, so repeated calls do nothing; id, image and
        // tag change together so the spoken label matches the image.
        if (middleButton.getId() == 1522) {
            middleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.raltedex_pause));
            middleButton.setId(1523);
            middleButton.setTag(context.getString(R.string.MEDIA_LAYOUT_CONTROLS_PAUSE));
        }
    }

    /**
     * Switches the controls' middle button from the "pause" state to the "play" state.
     */
    public void setMiddleButtonToPlay() {
        // Only a button in the pause state, id 1523, goes back to play, id 1522.
        if (middleButton.getId() == 1523) {
            middleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.raltedex_play));
            middleButton.setId(1522);
            middleButton.setTag(context.getString(R.string.MEDIA_LAYOUT_CONTROLS_PLAY));
        }
    }
}
