/*
 * Scroll view that also passes each touch to a pinch-scale detector and a swipe gesture handler.
 * Both are built once when the view is created and keep a reference to this view.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.EditText;
import android.widget.ScrollView;

public class ZoomScrollView extends ScrollView {
	
    int index;
    EditText editText;
    Context context;
    private ScaleGestureDetector scaleDetector;
    private GestureHandler touchHandler;
    
    public ZoomScrollView(Context context, EditText et, int index) {
        super(context);
        this.context = context;
        this.editText = et;
        this.index = index;
        initDetectors();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The scroll view handles the event first, so scrolling keeps working, and the scale
        // detector sees every event too.
        super.dispatchTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        // The gesture handler's result is returned as the consumed flag.
        return touchHandler.onTouch(ev);
    }

    /**
     * Called from the constructor, so both detectors exist before any touch arrives.
     */
    void initDetectors() {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        SwipeListener swipeListener = new SwipeListener(this);
        touchHandler = new GestureHandler(context, swipeListener);
    }
}
