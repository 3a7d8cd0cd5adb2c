/*
 * A vertical layout that fills its parent and turns touches into spoken, highlighted selection of
 * its leaf views. The constructor sets up the speech helper, colors and spacing from a ViewState.
 * It also wires a TouchDispatcher to a ViewSelectionHandler and a ViewColorizer, and onTouchEvent
 * hands every event to that dispatcher. In handleTouch, the view under the finger is highlighted
 * and announced whenever it changes, and the selection listener fires only when the same view is
 * released twice in a row. Highlighting, reset and announcement share the currentView,
 * previousView, lastSelectedView and lastText fields, so state carries from one touch event to the
 * next.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AccessibleLayout2 extends LinearLayout implements Serializable {
    private static final String TAG = "AccesibleLayout";
    protected Context context = null;
    protected AccessibleLayout2 root = null;
    protected SelectionListener2 selectionListener = null;
    protected SelectionListener2 longPressListener = null;
    protected View currentView = null;
    protected View previousView = null;

    /**
     * The view released once and waiting for a second release to confirm it; null when nothing is
     * pending.
     */
    protected View lastSelectedView = null;

    protected ViewState config = null;
    protected SpeechWrapper helper = null;

    protected int highlightColor = Color.BLUE;
    protected int defaultColor = Color.BLACK;
    protected int selectedColor = Color.YELLOW;
    protected int backgroundColor = Color.GRAY;

    protected int spacing = 40;
    protected int strokeWidth = 2;
    protected int offset = 0;

    protected AnalyticsTracker feedback;
    /**
     * Text most recently spoken by announceView or announceText; the same text is not spoken again
     * until this is reset to null.
     */
    protected String lastText = null;
    /**
     * Uptime in milliseconds, from SystemClock.uptimeMillis, at which the latest change of touched
     * view began a selection.
     */
    long touchTime = 0;
    final Handler handler = new Handler();

    Runnable longPressRunnable = new LongPressRunnable(this);

    private ViewEventListener touchListener = new ViewSelectionHandler(this);
    private ViewColorizer touchTracker;
    private TouchDispatcher touchDispatcher;
    static boolean initialized = false;
    /**
     * Set by beginSelection and cleared on ACTION_UP in handleTouch, so the vibration and feedback
     * start happen once per gesture.
     */
    boolean selectionActive;
    SelectionListener selectionFinishedListener;
    protected int selectionMode;
    protected boolean highlightEnabled;

    /**
     * The context must be an Activity, since it is cast for the speech helper, the settings store
     * and the dispatcher.
     */
    public AccessibleLayout2(Context context, ViewState config)
            throws Throwable {
        super(context);

        this.feedback = AnalyticsTracker.getInstance(context);
        this.config = config;
        this.helper = SpeechWrapper.getInstance((Activity) context);

        if (helper != null) {
            VoiceInfo[] voices = null;
            VoiceInfo voiceInfo = null;

            try {
                voices = helper.getVoiceInfos();

            } catch (Exception e) {
                Log.e(TAG, "Null pointer");
            }

            try {
                // A null voice list makes this throw NullPointerException, which leaves voiceInfo
                // null. An index past the end falls back to the first voice, e.g. index 5 with
                // three voices picks voices[0].
                voiceInfo = voices[config.speechVoiceIndex];
            } catch (IndexOutOfBoundsException ie) {
                Log.e(TAG, "Index out of bounds");
                // An empty voice list leaves voiceInfo null.
                voiceInfo = voices.length > 0 ? voices[0] : null;
            } catch (NullPointerException e) {
                Log.e(TAG, "Null pointer");
            }
            try {
                // All three setters share one try block, so if setVoice throws
                // NullPointerException, volume and rate are not applied.
                helper.setVoice(voiceInfo);
                helper.setVolumeIndex(config.speechVolume);
                helper.setRateIndex(config.speechRate);
            } catch (NullPointerException e) {
                Log.e(TAG, "Null pointer");
            }
        }

        this.highlightColor = config.highlightColor;
        this.defaultColor = config.textColor;
        this.backgroundColor = config.backgroundColor;
        // Selection uses the configured highlight color, so highlighted and selected views look
        // the same.
        this.selectedColor = config.highlightColor;
        this.spacing = config.stepSize;
        this.offset = config.padding;

        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setTag(TAG);
        this.setId(1);
        this.setBackgroundColor(backgroundColor);
        // The layout is its own root; highlighting, reset and hit tests walk the hierarchy under
        // this view.
        root = this;

        touchTracker = new ViewColorizer();
        // The colorizer takes its colors from the stored settings rather than from config, so the
        // two sources can differ.
        touchTracker.setFirstColor((MercurySettingsStore.loadSettings((Activity) context).highlightColor));
        touchTracker.setSecondColor((MercurySettingsStore.loadSettings((Activity) context).textColor));

        // The dispatcher gets the Activity plus the tap and highlight callbacks; onTouchEvent
        // forwards every event to it.
        touchDispatcher = new TouchDispatcher();
        touchDispatcher.setActivity((Activity) context);
        touchDispatcher.setTapCallback(touchListener);
        touchDispatcher.setHighlightListener(touchTracker);
    }

    /**
     * Returns the first non-ViewGroup, in the order collectViews lists them, that
     * TouchDispatcher.isViewHit reports at (x, y), or null if none. Containers are skipped, so
     * they never win over their children.
     */
    public View findViewAt(float x, float y, View parent) throws Throwable {
        ArrayList<View> flatHierarchy = TouchDispatcher.collectViews(parent);

        for (Iterator<View> childIterator = (Iterator<View>) Class.forName("java.util.ArrayList").getMethod("iterator").invoke(flatHierarchy); childIterator.hasNext();) {
            View view = childIterator.next();

            if (Class.forName("android.view.ViewGroup").isInstance(view) || !TouchDispatcher.isViewHit(x, y, view))
                continue;

            return view;
        }

        return null;
    }

    /**
     * Example: a finger lands on button A, so DOWN highlights and speaks A, and UP only stores A
     * as lastSelectedView. A second tap on A highlights and speaks A again, since UP cleared
     * previousView and lastText. Its UP finds A equal to lastSelectedView and to previousView, so
     * selectionListener.handle runs.
     */
    void handleTouch(MotionEvent mEvt) throws Throwable {
        switch (mEvt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are truncated to whole pixels before the hit test, e.g.
                // 120.7 becomes 120.0.
                currentView = TouchDispatcher.findTopChildAt((float) (int) mEvt.getRawX(), (float) (int) mEvt.getRawY(), root);

                // Every leaf view goes back to the default color first, so only the view hit now
                // ends up highlighted.
                resetChildViews(root);

                // Touching empty space still starts the gesture's vibration and feedback, and
                // clears the tracked view and spoken text.
                if (currentView == null) {
                    touchTime = SystemClock.uptimeMillis();

                    beginSelection();
                    previousView = currentView;
                    lastText = null;
                }

                // previousView is null after each UP, so any view hit on a fresh touch counts as
                // new and is announced.
                if (currentView != null && currentView != previousView) {
                    touchTime = SystemClock.uptimeMillis();
                    beginSelection();

                    onPress((Integer) Class.forName("android.view.View").getMethod("getId").invoke(currentView));
                    root.highlightView(currentView);
                    previousView = currentView;

                    this.announceView(currentView);

                }
                break;

            case MotionEvent.ACTION_UP:
                if (selectionListener != null) {
                    if (currentView != null) {
                        double elapsedTime = (double) (SystemClock.uptimeMillis());

                        onRelease((Integer) Class.forName("android.view.View").getMethod("getId").invoke(currentView));

                        // A second release on the same view confirms the selection
                        if (currentView != null && lastSelectedView != null && currentView == lastSelectedView) {
                            feedback.confirm();
                            lastSelectedView = null;

                            if (previousView == currentView) {

                                root.resetView(currentView);

                                selectionListener.handle(currentView, (Integer) Class.forName("android.view.View").getMethod("getId").invoke(currentView));

                            }
                            if (selectionFinishedListener != null)
                                selectionFinishedListener.selectionFinished(currentView);


                        } else {
                            // A first release arms the view: it stays highlighted and becomes
                            // lastSelectedView for the next release to confirm.
                            root.highlightView(currentView);
                            lastSelectedView = currentView;
                        }
                    }
                }

                // Clearing the per-gesture state lets the next DOWN treat any view as new, speak
                // its text again, and vibrate again through beginSelection.
                currentView = null;
                previousView = null;
                lastText = null;
                selectionActive = false;
                break;

            case MotionEvent.ACTION_MOVE:
                currentView = TouchDispatcher.findTopChildAt((float) (int) mEvt.getRawX(), (float) (int) mEvt.getRawY(), (View) root);

                // Leaving every view clears the old highlight and the spoken text, so entering the
                // same view again announces it again.
                if (currentView == null && currentView != previousView) {
                    touchTime = SystemClock.uptimeMillis();
                    beginSelection();
                    root.resetView(previousView);

                    previousView = currentView;
                    lastText = null;
                }
                // Entering a different view moves the highlight from the previous view to this one
                // and announces it; moves inside one view do nothing.
                if (currentView != null && currentView != previousView) {
                    touchTime = SystemClock.uptimeMillis();
                    beginSelection();

                    onHighlight((Integer) Class.forName("android.view.View").getMethod("getId").invoke(currentView));
                    root.resetView(previousView);
                    root.highlightView(currentView);
                    previousView = currentView;

                    this.announceView(currentView);

                }
                break;
        }
    }

    /**
     * Single-tap variant: DOWN highlights and speaks the touched view, and UP passes it straight
     * to the selection listener without a confirming second release.
     */
    void handleTouchSimple(MotionEvent mEvt) throws Throwable {
        Log.d(TAG, mEvt.getAction() + " so");

        if (mEvt.getAction() == MotionEvent.ACTION_DOWN) {
            currentView = TouchDispatcher.findTopChildAt((float) (int) mEvt.getRawX(), (float) (int) mEvt.getRawY(), (View) root);
            if (currentView != null) {
                resetChildViews(root);
                root.highlightView(currentView);
                announceView(currentView);
            }
        } else if (mEvt.getAction() == MotionEvent.ACTION_UP) {
            if (currentView != null) {
                selectionListener.handle(currentView, (Integer) Class.forName("android.view.View").getMethod("getId").invoke(currentView));
                if (selectionFinishedListener != null)
                    selectionFinishedListener.selectionFinished(currentView);

            }
        }
    }

    /**
     * Hooks for subclasses, called with the id of the view entered by a move, released, or
     * pressed; here they do nothing.
     */
    protected void onHighlight(int id) {

    }

    protected void onRelease(int id) {

    }

    protected void onPress(int id) {

    }

    /**
     * Paints a view with selectedColor, leaving null and views with id 1211 unchanged; resetView
     * does the same with defaultColor.
     */
    private void highlightView(View view) throws Throwable {
        if (view == null) {
            return;
        }
        if (Class.forName("android.view.View").getMethod("getId").invoke(view).equals(1211)) {
            return;
        }
        applyBackgroundColor(view, selectedColor);

    }

    private void resetView(View view) throws Throwable {
        if (view == null)
            return;

        if (Class.forName("android.view.View").getMethod("getId").invoke(view).equals(1211))
            return;

        applyBackgroundColor(view, defaultColor);
    }

    /**
     * Resets every leaf view below parent; ViewGroups are skipped, so container backgrounds keep
     * their color.
     */
    private void resetChildViews(View parent) throws Throwable {
        ArrayList<View> flatHierarchy = TouchDispatcher.collectViews(parent);

        for (Iterator<View> childIterator = (Iterator<View>) Class.forName("java.util.ArrayList").getMethod("iterator").invoke(flatHierarchy); childIterator.hasNext();) {
            View view = childIterator.next();

            if (Class.forName("android.view.ViewGroup").isInstance(view))
                continue;

            resetView(view);
        }
    }

    /**
     * Only TextView and ImageView instances are painted; id 0x583 and any LabelView are never
     * recolored.
     */
    private void applyBackgroundColor(View view, int color) throws Throwable {
        if (view == null)
            return;

        if (Class.forName("android.view.View").getMethod("getId").invoke(view).equals(0x583))
            return;

        if (view instanceof LabelView)
            return;

        if (Class.forName("android.widget.TextView").isInstance(view) || Class.forName("android.widget.ImageView").isInstance(view)) {
            // Non-activatable NavButton and CaptionView views get a transparent background (0) in
            // place of defaultColor. They ignore any color other than defaultColor or
            // selectedColor.
            if (view instanceof NavButton && !((NavButton) view).isActivatable()) {
                if (color == defaultColor)
                    Class.forName("android.view.View").getMethod("setBackgroundColor", int.class).invoke(view, 0);
                else if (color == selectedColor)
                    Class.forName("android.view.View").getMethod("setBackgroundColor", int.class).invoke(view, selectedColor);
                return;
            } else if (view instanceof CaptionView && !((CaptionView) view).isActivatable()) {
                if (color == defaultColor)
                    Class.forName("android.view.View").getMethod("setBackgroundColor", int.class).invoke(view, 0);
                else if (color == selectedColor)
                    Class.forName("android.view.View").getMethod("setBackgroundColor", int.class).invoke(view, selectedColor);
                return;
            }

            Class.forName("android.view.View").getMethod("setBackgroundColor", int.class).invoke(view, color);
        }
    }

    /**
     * Speaks the view's tag as text, replaced by the LabelView's text when that is non-null. For
     * example, tag "Play" on a LabelView showing "Pause" speaks "Pause", and a view with neither
     * speaks an empty string.
     */
    public void announceView(View view) throws Throwable {
        if (helper != null) {
            helper.stopSpeaking();
            helper.clearCallback();

            String text = "";

            if (Class.forName("android.view.View").getMethod("getTag").invoke(view) != null) {
                text = Class.forName("android.view.View").getMethod("getTag").invoke(view).toString();
            }

            if (view instanceof LabelView) {
                LabelView myView = (LabelView) view;

                if (myView.getText() != null) {
                    text = myView.getText().toString();
                }
            }

            // The same text is not spoken twice in a row. Any current speech has already been
            // stopped even when this returns.
            if (text.equals(lastText))
                return;

            helper.speak(text, "text_id");

            lastText = text;
        }
    }

    /**
     * True for anything Double.parseDouble accepts, e.g. "1e3", " 2.5 " with surrounding spaces,
     * or "NaN"; false for "12a".
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Stops current speech first, then speaks text unless it is the very object last spoken.
     */
    public void announceText(String text) {
        if (helper != null) {
            helper.stopSpeaking();
            helper.clearCallback();

            if (text == lastText)
                return;

            helper.speak(text, "text_id");
            lastText = text;
        }
    }

    public void setSelectionListener(SelectionListener2 selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * The first call in a gesture vibrates for 50 ms, starts the feedback tracker and posts a
     * ResetRunnable to run 100 ms later. Further calls do nothing until selectionActive is
     * cleared.
     */
    public void beginSelection() {
        if (!this.selectionActive) {
            this.selectionActive = true;
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);
            this.startFeedback();
            Handler handler = new Handler();
            handler.postDelayed(new ResetRunnable(this), 100);
        }
    }

    public void startFeedback() {
        feedback.start();
    }

    public void stopFeedback() {
        feedback.stop();
    }

    public void resetFeedback() {
        feedback.reset();
    }

    public void setSelectionFinishedListener(SelectionListener selectionFinishedListener) {
        this.selectionFinishedListener = selectionFinishedListener;
    }

    public void setLongPressListener(SelectionListener2 longPressListener) {
        this.longPressListener = longPressListener;
    }

    /**
     * Returns the system status bar height in pixels, or 0 when the platform defines no such
     * dimension, because getIdentifier then returns 0.
     */
    public static int getStatusBarHeight(Context c) {
        int result = 0;
        Resources r = c.getResources();
        int resourceId = r.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = r.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup for the navigation bar height, with 0 when it is absent.
     */
    public static int getNavigationBarHeight(Context c) {
        int result = 0;
        Resources r = c.getResources();
        int resourceId = r.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = r.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Every event is consumed by returning true, so the layout keeps receiving the whole gesture
     * even when no dispatcher is set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (touchDispatcher != null) {
            touchDispatcher.handleTouchEvent(motionEvent);
        }

        return true;
    }

    /**
     * Selects a view from code: clears all highlights, highlights view and announces it, as a
     * touch would, but calls no listener.
     */
    void selectView(View view) throws Throwable {
        this.resetChildViews(root);
        this.root.highlightView(view);
        this.announceView(view);
    }

    /**
     * Registers a speech callback for view. announceView clears the callback, so call this after
     * announcing; helper must be non-null.
     */
    void postViewUpdate(View view) {
        helper.setCallback(new TextSelectionCallback(this, view));
    }
}
