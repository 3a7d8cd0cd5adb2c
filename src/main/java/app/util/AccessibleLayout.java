/*
 * Makes a full-screen vertical layout that turns touches into highlight colours, speech and short
 * vibrations for the child view under the finger, and reports selections to listeners. The
 * constructor copies colours, step size, padding and voice settings from a ViewState. It also
 * wires a TouchDispatcher, with SelectionListener3 as its tap callback and a ViewColorizer as its
 * highlight listener. onTouchEvent hands events to that dispatcher. handleTouch implements a
 * two-release selection: the first release on a view marks it pending, and a second release on the
 * same view fires selectionListener. selectedView, previousView, pendingView and lastText carry
 * state between events.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class AccessibleLayout extends LinearLayout implements Serializable
{
    private static final String TAG = "AccesibleLayout";
    static boolean debugEnabled = false;
    final Handler handler = new Handler();
    protected Context context = null;
    protected AccessibleLayout root = null;
    protected SelectionListener2 selectionListener = null;
    protected SelectionListener2 longPressListener = null;
    /**
     * View under the finger in the current gesture, found by handleTouch on down and move and
     * cleared on release.
     */
    protected View selectedView = null;
    /**
     * Last view handleTouch treated as entered; comparing it with selectedView tells whether the
     * finger reached a different view. It is null at the start of each gesture.
     */
    protected View previousView = null;
    /**
     * View that received one release; it survives across gestures until a later release on the
     * same view confirms the selection.
     */
    protected View pendingView = null;
    protected ViewState config = null;
    protected SpeechWrapper speechManager = null;
    protected int highlightColor = Color.BLUE;
    protected int normalColor = Color.BLACK;
    protected int focusColor = Color.YELLOW;
    protected int backgroundColor = Color.GRAY;
    protected int stepSize = 40;
    protected int orientation = 2;
    protected int padding = 0;
    /**
     * Text last spoken; announceView and announceText skip speaking when the new text is the same
     * object, and handleTouch resets it to null so the next view is spoken again.
     */
    protected String lastText = null;
    Runnable longPressRunnable = new LayoutRunnable(this);
    protected AnalyticsTracker feedback;
    /**
     * Colorizer given to the dispatcher as its highlight listener, coloured from the stored
     * settings' highlight and text colours.
     */
    private ViewColorizer viewPadding;
    private TouchDispatcher touchDispatcher;
    protected boolean locked;
    protected int mode;
    /**
     * Guard so triggerLongPress vibrates once per target change; handleTouch clears it on release.
     */
    boolean selecting;
    SelectionListener selectionFinishedListener;
    /**
     * Uptime in milliseconds of the most recent change of target view in handleTouch.
     */
    long lastTime = 0;
    private ViewEventListener eventListener;

    /**
     * Constructs an AccessibleLayout with the specified context and view state.
     */
    public AccessibleLayout(Context context, ViewState config) throws Throwable {
        super(context);
        feedback = AnalyticsTracker.getInstance(context);
        this.eventListener = new SelectionListener3(this);
        this.config = config;

        // Initialize speech manager and apply voice settings
        speechManager = SpeechWrapper.getInstance((Activity) context);
        if (speechManager != null) {
            VoiceInfo[] voices = null;
            VoiceInfo voice = null;

            // Safely get voice list
            try {
                // If fetching voices fails, voices stays null; the index step below then hits a
                // NullPointerException and voice stays null.
                voices = speechManager.getVoiceInfos();
            } catch (Exception e) {
                Log.e(TAG, "Null pointer");
            }

            // Select voice by index, fallback to first if out of bounds
            try {
                // An out-of-range index, negative or too large, falls to the catch below. For
                // example, with 3 voices and index 5, voices[0] is used.
                voice = voices[config.speechVoiceIndex];
            } catch (IndexOutOfBoundsException e) {
                Log.e(TAG, "Index out of bounds");
                // Falls back to the first voice; an empty list leaves voice null.
                voice = voices.length > 0 ? voices[0] : null;
            } catch (NullPointerException e) {
                Log.e(TAG, "Null pointer");
            }

            // Apply voice, volume, and rate settings
            try {
                // These three calls share one try, so a NullPointerException in setVoice also
                // skips the volume and rate settings.
                speechManager.setVoice(voice);
                speechManager.setVolumeIndex(config.speechVolume);
                speechManager.setRateIndex(config.speechRate);
            } catch (NullPointerException e) {
                Log.e(TAG, "Null pointer");
            }
        }

        // Apply color and spacing preferences from config
        highlightColor = config.highlightColor;
        normalColor = config.textColor;
        backgroundColor = config.backgroundColor;
        // Focus and highlight share config.highlightColor, so applyFocusColor paints views in the
        // configured highlight colour.
        focusColor = config.highlightColor;
        stepSize = config.stepSize;
        padding = config.padding;

        this.context = context;
        this.setOrientation(VERTICAL);

        // Configure layout parameters
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.setTag(TAG);
        this.setId(1);
        int background = config.backgroundColor;
        this.setBackgroundColor(background);
        // The layout is its own root; hit tests and colour resets search the whole tree from here.
        root = this;

        // Initialize touch handling and color utilities
        viewPadding = new ViewColorizer();
        // The colorizer reads its colours from the settings store, not from the config passed in.
        viewPadding.setFirstColor(MercurySettingsStore.loadSettings((Activity) context).highlightColor);
        viewPadding.setSecondColor(MercurySettingsStore.loadSettings((Activity) context).textColor);
        touchDispatcher = new TouchDispatcher();
        touchDispatcher.setActivity((Activity) context);
        // Taps reported by the dispatcher go to SelectionListener3, which calls this layout's
        // listeners directly without the pending step of handleTouch.
        touchDispatcher.setTapCallback(eventListener);
        touchDispatcher.setHighlightListener(viewPadding);
    }

    /**
     * Finds the first view at the given coordinates in the view tree.
     */
    public View findChildAt(float x, float y, View view) throws Throwable {
        // Flattens the tree and returns the first non-group view that contains the point, in
        // collectViews order; returns null when none does.
        ArrayList<View> flatTree = TouchDispatcher.collectViews(view);
        for (View child : flatTree) {
            if (ViewGroup.class.isInstance(child)) {
                continue;
            }
            if (TouchDispatcher.isViewHit(x, y, child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Handles touch events to determine which view is selected or highlighted.
     */
    void handleTouch(MotionEvent event) throws Throwable {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Finger down: select the top child at this position
                selectedView = TouchDispatcher.findTopChildAt((int) event.getRawX(), (int) event.getRawY(), this.root);
                resetChildColors(this.root);
                // Finger landed on no view: vibrate, and clear previousView and lastText so the
                // next view entered is treated as new.
                if (selectedView == null) {
                    lastTime = SystemClock.uptimeMillis();
                    triggerLongPress();
                    previousView = selectedView;
                    lastText = null;
                }
                // previousView is null after each release, so any view found on a fresh down
                // counts as new and is focused and announced.
                if (selectedView != null && selectedView != previousView) {
                    lastTime = SystemClock.uptimeMillis();
                    triggerLongPress();
                    onFocusView(selectedView.getId());
                    root.applyFocusColor(selectedView);
                    previousView = selectedView;
                    announceView(selectedView);
                }
                return;
            case MotionEvent.ACTION_UP:
                // Finger up: select the view when it is released on the pending view, else make it pending
                if (selectionListener != null && selectedView != null) {
                    long now = SystemClock.uptimeMillis();

                    onLeaveView(selectedView.getId());
                    // Second release on the pending view confirms it. Example: release on A makes
                    // A pending; a later release on A calls handle(A, id). If B is released in
                    // between, B replaces A as pending.
                    if (selectedView != null && pendingView != null && selectedView == pendingView) {
                        feedback.reset();
                        pendingView = null;
                        if (previousView == selectedView) {
                            root.applyNormalColor(selectedView);
                            selectionListener.handle(selectedView, selectedView.getId());
                        }
                        if (selectionFinishedListener != null) {
                            selectionFinishedListener.selectionFinished(selectedView);
                        }
                    } else {
                        // First release on this view: keep it highlighted and wait for a
                        // confirming release.
                        root.applyFocusColor(selectedView);
                        pendingView = selectedView;
                    }
                }
                // Reset per-gesture state whether or not a selection happened, so the next down
                // starts fresh.
                selectedView = null;
                previousView = null;
                lastText = null;
                selecting = false;
                return;
            case MotionEvent.ACTION_MOVE:
                // Finger move: update highlight if moved to a new view
                selectedView = TouchDispatcher.findTopChildAt((int) event.getRawX(), (int) event.getRawY(), this.root);
                // Finger slid off every view: restore the old view's normal colour and forget it.
                if (selectedView == null && selectedView != previousView) {
                    lastTime = SystemClock.uptimeMillis();
                    triggerLongPress();
                    root.applyNormalColor(previousView);
                    previousView = selectedView;
                    lastText = null;
                }
                // Finger slid onto a different view: move the highlight from the old view to the
                // new one and announce it.
                if (selectedView != null && selectedView != previousView) {
                    lastTime = SystemClock.uptimeMillis();
                    triggerLongPress();
                    onEnterView(selectedView.getId());
                    root.applyNormalColor(previousView);
                    root.applyFocusColor(selectedView);
                    previousView = selectedView;
                    announceView(selectedView);
                }
        }
    }

    /**
     * Handles touch feedback for visual cues and announcements.
     */
    void handleTouchFeedback(MotionEvent event) throws Throwable {
        Log.d(TAG, event.getAction() + " so");
        // One-release variant: down highlights and announces, and release selects immediately with
        // no pending step. selectedView is not cleared afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selectedView = TouchDispatcher.findTopChildAt((int) event.getRawX(), (int) event.getRawY(), root);
            if (selectedView != null) {
                resetChildColors(root);
                root.applyFocusColor(selectedView);
                announceView(selectedView);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && selectedView != null) {
            selectionListener.handle(selectedView, selectedView.getId());
            if (selectionFinishedListener != null) {
                selectionFinishedListener.selectionFinished(selectedView);
            }
        }
    }

    /**
     * Empty hooks for subclasses; handleTouch calls onFocusView on down, onEnterView on move and
     * onLeaveView on release.
     */
    protected void onEnterView(final int id) {
    }

    protected void onFocusView(final int id) {
    }

    protected void onLeaveView(final int id) {
    }

    private void applyFocusColor(View view) throws Throwable {
        if (view == null) {
            return;
        }
        int id = view.getId();
        // Views with id 1211 never change colour through this helper or applyNormalColor.
        if (id == 1211) {
            return;
        }
        setViewColor(view, focusColor);
    }

    private void applyNormalColor(View view) throws Throwable {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == 1211) {
            return;
        }
        setViewColor(view, normalColor);
    }

    /**
     * Puts every non-group view in the tree back to the normal colour, so only one view stays
     * highlighted.
     */
    private void resetChildColors(View v) throws Throwable {
        ArrayList<View> flatTree = TouchDispatcher.collectViews(v);
        for (View view : flatTree) {
            if (ViewGroup.class.isInstance(view)) {
                continue;
            }
            applyNormalColor(view);
        }
    }

    /**
     * Sets the background color of a view based on its type and activation state.
     */
    private void setViewColor(View v, int color) throws Throwable {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Views with id 1411, LabelViews and anything that is neither a TextView nor an ImageView
        // keep their background.
        if (id == 1411) {
            return;
        }
        if (v instanceof LabelView) {
            return;
        }
        if (!TextView.class.isInstance(v) && !ImageView.class.isInstance(v)) {
            return;
        }
        Object nb;
        // A NavButton or CaptionView that is not activatable becomes transparent instead of taking
        // the normal colour, and takes the focus colour when focused. Any other colour leaves it
        // unchanged. If normal and focus colours are equal, the transparent branch wins.
        if (v instanceof NavButton) {
            nb = v;
            if (!((NavButton) nb).isActivatable()) {
                if (color == normalColor) {
                    v.setBackgroundColor(0x00000000);
                } else if (color == focusColor) {
                    v.setBackgroundColor(focusColor);
                }
                return;
            }
        }
        Object cap;
        if (v instanceof CaptionView) {
            cap = v;
            if (!((CaptionView) cap).isActivatable()) {
                if (color == normalColor) {
                    v.setBackgroundColor(0x00000000);
                } else if (color == focusColor) {
                    v.setBackgroundColor(focusColor);
                }
                return;
            }
        }
        // Activatable buttons, captions and plain text or image views take the requested colour
        // directly.
        v.setBackgroundColor(color);
    }

    /**
     * Announces the content of a view using speech feedback.
     */
    public void announceView(View view) throws Throwable {
        if (speechManager == null) {
            return;
        }
        // Current speech is stopped and any queued callback dropped before each new announcement;
        // a callback set by queueSpeech does not survive this call.
        speechManager.stopSpeaking();
        speechManager.clearCallback();
        // Determine text to speak from tag or label
        String text = "";
        // The spoken text is the view's tag. For a LabelView with non-null text, that text
        // replaces the tag.
        Object tag = view.getTag();
        if (tag != null) {
            text = view.getTag().toString();
        }
        if (view instanceof LabelView) {
            LabelView lv = (LabelView) view;
            if (lv.getText() != null) {
                text = lv.getText().toString();
            }
        }
        if (text == lastText) return;
        speechManager.speak(text, "text_id");
        lastText = text;
    }

    public static boolean isNumeric(String str) {
        try {
            // Double.parseDouble trims surrounding whitespace and accepts exponents, so " 1e3 "
            // gives true and "abc" gives false. A null string throws NullPointerException, which
            // is not caught here.
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Method to announce text
    public void announceText(String text) {
        if (speechManager == null) {
            return;
        }
        // Stop any currently playing speech
        speechManager.stopSpeaking();
        speechManager.clearCallback();
        if (text == lastText) return;
        // Speak the text
        speechManager.speak(text, "text_id");
        lastText = text;
    }

    /**
     * Sets the listener to handle selection events.
     */
    public void setSelectionListener(SelectionListener2 lis) {
        selectionListener = lis;
    }

    public void triggerLongPress() {
        // Runs once until selecting is reset: a 50 ms vibration, a pause of the feedback tracker,
        // and a ClearSelectionTask posted 100 ms later.
        if (selecting) return;
        selecting = true;
        // Short haptic feedback (50 ms)
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
        pauseFeedback();
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(
                new ClearSelectionTask(this), 100);
    }

    public void pauseFeedback() {
        feedback.pause();
    }

    public void startFeedback() {
        feedback.start();
    }

    public void stopFeedback() {
        feedback.stop();
    }

    /**
     * Sets the listener to handle when selection is finished.
     */
    public void setSelectionFinishedListener(SelectionListener lis) {
        selectionFinishedListener = lis;
    }

    /**
     * Sets the listener to handle long press events.
     */
    public void setLongPressListener(SelectionListener2 lis) {
        longPressListener = lis;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and
        // the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Always returns true so this layout keeps receiving the rest of the gesture; all
            // handling is delegated to the dispatcher.
            if (touchDispatcher != null) touchDispatcher.handleTouchEvent(event);
        return true;
    }

    /**
     * Programmatic focus: clears the other highlights, then highlights and announces the given
     * view as a touch-down would.
     */
    void selectView(View view) throws Throwable {
        resetChildColors(this.root);
        root.applyFocusColor(view);
        announceView((View) view);
    }

    /**
     * Registers a speech callback for the given view.
     */
    void queueSpeech(View selectedView) {
        // The callback stays registered only until the next announceView or announceText, which
        // clear it.
        speechManager.setCallback(new SelectedViewListener(this, selectedView));
    }
}
