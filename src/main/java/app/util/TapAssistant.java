/*
 * Hit-tests raw touch coordinates against an activity's view tree and turns the result into a
 * highlight-and-dismiss selection flow. flattenViewTree lists the views breadth-first, and the
 * find methods filter that list and return the last view that contains the point. handleTouchEvent
 * and handleTouchEventInView store the result in targetView and pass DOWN and MOVE to handleDown
 * and UP to handleRelease. Those two methods share downView and anchorView, recolor views through
 * the overlay controller and report to the gesture listener. setActivity must succeed first,
 * because both touch handlers return at once while activity is null.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TapAssistant
{
    protected Activity activity;
    /**
     * The view resolved for the current event, set again on every event before handleDown or
     * handleRelease reads it.
     */
    protected View targetView = null;
    /**
     * The view highlighted by the last down or move, compared by identity with targetView to
     * detect a change of view under the finger.
     */
    protected View downView = null;
    /**
     * Set only in double tap mode, by a release over a view that is not already the anchor; a
     * second release over the same view dismisses it.
     */
    protected View anchorView = null;
    /**
     * Every use of the listener and of the overlay controller checks for null first, so either may
     * be left unset.
     */
    protected GestureListener viewListener          = null;
    protected ViewColorizer overlayController = null;
    /**
     * Starts false, so double tap mode applies until setActivity or setTapMode changes it.
     */
    protected boolean singleTapMode = false;
    public enum TapMode
    {
        RALTEDEX_SINGLE_TAP,
        RALTEDEX_DOUBLE_TAP
    }

    /**
     * Returns false and changes nothing on null. Otherwise the stored setting replaces any mode
     * chosen earlier through setTapMode.
     */
    public boolean setActivity(Activity activity)
    {
        if(activity != null){
            this.activity = activity;

            // load assist settings: tap mode 1 is single tap, anything else double tap
            if (MercurySettingsStore.loadSettings(this.activity).doubleTabOrNot == 1){
                setTapMode(TapMode.RALTEDEX_SINGLE_TAP);
            }
            else{
                setTapMode(TapMode.RALTEDEX_DOUBLE_TAP);
            }
            return true;
        }
        return false;
    }

    /**
     * Any other value, null included, selects double tap mode.
     */
    public void setTapMode(TapMode tapMode){
        if(tapMode == TapMode.RALTEDEX_SINGLE_TAP){
            singleTapMode = true;
        }
        else{
            singleTapMode = false;
        }
    }

    public TapMode getTapMode(){
        if(singleTapMode == true){
            return TapMode.RALTEDEX_SINGLE_TAP;
        }
        else{
            return TapMode.RALTEDEX_DOUBLE_TAP;
        }
    }

    /**
     * On null the previous listener is kept and false is returned; setOverlayController behaves
     * the same way.
     */
    public boolean setViewListener(GestureListener svcListener)
    {
        if(svcListener != null){
            viewListener = svcListener;
            return true;
        }

        return false;
    }

    public boolean setOverlayController(ViewColorizer overlayController)
    {
        if(overlayController != null){
            this.overlayController = overlayController;
            return true;
        }

        return false;
    }

    /**
     * 1) takes a view
     * 2) gets a list of all childviews
     * 3) for each childview check if the x y pair is within the boundaries
     * of that view.
     * 4) if there is a hit add it to results
     * Returns the last hit, or null if there is none.
     */
    public static View findLeafViewAt(float x, float y, View v) throws Throwable {
        // The list is in breadth-first order, so the last match is the one found latest in the
        // walk. For example, if sibling leaves at child indexes 0 and 1 both contain the point,
        // the one at index 1 is returned.
        ArrayList<View> results = TapAssistant.flattenViewTree(v);

        final List matches = (List) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
        Iterator iterator = (Iterator) Class.forName("java.util.ArrayList").getMethod("iterator").invoke(results);
        while (iterator.hasNext())
        {

            View view = (View) iterator.next();

            // ViewGroups are skipped even when touched, so a point on an empty area of a layout
            // yields null.
            if (Class.forName("android.view.ViewGroup").isInstance(view) ||  //only add leaf nodes
                    !isTouchInView(x, y, view) )           // only add the view that is touched
            {
                continue;
            }
            Object[] args = new Object[1];
            args[0] = view;

            Method listAdd = Class.forName("java.util.List").getMethod("add", Object.class);
            boolean result = (boolean)listAdd.invoke(matches, args);
        }

        int numberOfMatches = (int) Class.forName("java.util.List").getMethod("size").invoke(matches);
        if(numberOfMatches  > 0){
            // The index of the last match is the size minus one; with 3 matches, index 2 is read.
            int offset = (int) Class.forName("java.util.List").getMethod("size").invoke(matches) - 1;
            Object[] args = new Object[1];
            args[0] = offset;

            return (View) Class.forName("java.util.List").getMethod("get",int.class).invoke(matches,args);
        }
        else {
            return null;
        }
    }

    public static View findFrameOrLeafViewAt(float x, float y, View v) throws Throwable
    {
        // Works like findLeafViewAt, but touched FrameLayouts also count as matches.
        ArrayList<View> results = TapAssistant.flattenViewTree(v);

        // Unlike the leaf-only search, FrameLayouts that contain the point are kept too, so one
        // is returned when no touched leaf comes after it in breadth-first order.
        final List matches = (List) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
        Iterator iterator = (Iterator) Class.forName("java.util.ArrayList").getMethod("iterator").invoke(results);
        while (iterator.hasNext())
       {

            View view = (View) iterator.next();

            // Tested first, so an EditText is never returned even though it is a leaf.
            if ((view instanceof EditText) )
            { //do not touch the text field
                continue;
            }
            else if (Class.forName("android.view.ViewGroup").isInstance(view))  //only add leaf nodes or frame layouts
            {
                // A FrameLayout's children are queued after it, so a touched leaf inside it is a
                // later match and wins. A touch on the frame outside every leaf returns the frame
                // itself.
                if(view instanceof FrameLayout && isTouchInView(x, y, view)) {
                    Object[] args = new Object[1];
                    args[0] = view;
                    Method listAdd = Class.forName("java.util.List").getMethod("add", Object.class);
                    boolean result = (boolean)listAdd.invoke(matches, args);
                }
                continue;
            }
            else if (!isTouchInView(x, y, view) )
            { // only interact with the view that is touched
                continue;
            }

            Object[] args = new Object[1];
            args[0] = view;
            Method listAdd = Class.forName("java.util.List").getMethod("add", Object.class);
            boolean result = (boolean)listAdd.invoke(matches, args);

        }

        int numberOfMatches = (int) Class.forName("java.util.List").getMethod("size").invoke(matches);
        if(numberOfMatches  > 0){
            int offset = (int) Class.forName("java.util.List").getMethod("size").invoke(matches) - 1;
            Object[] args = new Object[1];
            args[0] = offset;

            return (View) Class.forName("java.util.List").getMethod("get",int.class).invoke(matches,args);
        }
        else {
            return null;
        }
    }

    // breadth-first walk of the view tree, returning every visited view in order
    public static ArrayList<View> flattenViewTree(View v) throws Throwable
    {
        // flatView collects the views in visit order, and unvistedNodes works as a FIFO queue
        // seeded with the root.
        final ArrayList<View> flatView = (ArrayList) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
        ArrayList<View> unvistedNodes = (ArrayList) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
        Object[] args = new Object[1];
        args[0] = v;
        Method listAdd = Class.forName("java.util.ArrayList").getMethod("add", Object.class);
        boolean result = (boolean)listAdd.invoke(unvistedNodes,args);

        while ((boolean)Class.forName("java.util.ArrayList").getMethod("isEmpty").invoke(unvistedNodes) != true)
        {
            int headIndex = 0;
            Object[] args2 = new Object[1];
            args2[0] = headIndex;
            // Taking index 0 each time makes the walk breadth-first, so every view at depth n
            // comes before any view at depth n+1.
            Method listRemove = Class.forName("java.util.ArrayList").getMethod("remove", int.class);
            View nextView = (View)listRemove.invoke(unvistedNodes,args2);
            Object[] args3 = new Object[1];
            args3[0] = nextView;
            Method listAdd2 = Class.forName("java.util.ArrayList").getMethod("add", Object.class);
            boolean result1 = (boolean)listAdd2.invoke(flatView,args3);

            // Non-group views have no children to queue.
            if (!Class.forName("android.view.ViewGroup").isInstance(nextView))
                continue;

            int childCount = (int)Class.forName("android.view.ViewGroup").getMethod("getChildCount").invoke(nextView);
            // Children are appended in getChildAt order, so within each level they keep their
            // index order.
            for (int i = 0; i < childCount; i++)
            {

                Object[] args4 = new Object[1];
                args4[0] = i;
                Method viewGroupgetChild =  Class.forName("android.view.ViewGroup").getMethod("getChildAt",int.class);
                Object child = viewGroupgetChild.invoke(nextView,args4);

                Object[] args5 = new Object[1];
                args5[0] = child;
                Method listAdd3 = Class.forName("java.util.ArrayList").getMethod("add", Object.class);
                boolean result2 = (boolean)listAdd3.invoke(unvistedNodes,args5);
            }

        }
        return flatView;
    }

    public static boolean isTouchInView (float x, float y, View v) throws Throwable
    {
        // A null view never contains the point.
        if (v == null)
            return false;

        int[] location = new int[2];


        Object[] args = new Object[1];
        args[0] = location;
        Method getLocationInWindow = Class.forName("android.view.View").getMethod("getLocationInWindow", int[].class);
        getLocationInWindow.invoke(v,args);


        int left = location[0];
        int top = location[1];

        if (v instanceof CameraTextureView)
        {
            String.format("Raw: %f, %f\nUVCCameraTextureView: %f, %f, %d, %d\n", x, y, (float) Class.forName("android.view.View").getMethod("getX").invoke(v), (float) Class.forName("android.view.View").getMethod("getY").invoke(v), (int) Class.forName("android.view.View").getMethod("getWidth").invoke(v), (int) Class.forName("android.view.View").getMethod("getHeight").invoke(v));
            String.format("LocationOnScreen: %d, %d\n", left, top);
            String.format("PivotPoint: %f, %f" ,(float) Class.forName("android.view.View").getMethod("getPivotX").invoke(v), (float) Class.forName("android.view.View").getMethod("getPivotY").invoke(v));
        }

        // The float coordinates are truncated toward zero, so 10.9 is tested as 10.
        return TapAssistant.containsPoint((int) x, (int) y, v);
    }

    // hit test against the view's global visible rectangle
    public static boolean containsPoint (int x, int y, View v) throws Throwable {
        // Only the visible part of the view counts. A view that is clipped or off screen answers
        // false and so never contains the point.
        Rect outRect = new Rect();

        Object[] args = new Object[1];
        args[0] = outRect;
        Method getGlobalVisibleRect = Class.forName("android.view.View").getMethod("getGlobalVisibleRect", Rect.class);
        boolean visible = (boolean) getGlobalVisibleRect.invoke(v,args);
        // Rect.contains includes the left and top edges and excludes the right and bottom ones.
        // For a rect of (0,0,100,50), the point (0,0) is inside and (100,10) is not.
        return visible && outRect.contains(x, y);
    }

    /**
     * Searches leaf views under the activity's content view, using raw screen coordinates.
     */
    public void handleTouchEvent(MotionEvent event) throws Throwable {
        if (activity == null)
            return;

        targetView = findLeafViewAt((int)event.getRawX(), (int)event.getRawY(), (View)activity.findViewById(android.R.id.content));

        // Nothing under the finger resets both highlights and clears the selection state, so the
        // next touch starts fresh.
        if (targetView == null)
        {
            if (downView != null && overlayController != null)
                overlayController.applySecondColor(downView);

            if (anchorView != null && overlayController != null)
                overlayController.applySecondColor(anchorView);

            anchorView = null;
            downView = null;
            return;
        }

        int pointerCount = event.getPointerCount();
        // getAction keeps the pointer index bits, so this matches only the second pointer going
        // down. Such an event matches none of the switch cases below.
        if(event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN && viewListener != null){
                viewListener.onLongPress(targetView);
        }

        for (int p = 0; p < pointerCount; p++)
        {
            String.format("%s %d:  %d, Pointer count: %d", "PointerID", p, event.getPointerId(p), pointerCount);
        }
        // Events other than DOWN, MOVE and UP, such as cancel or pointer up, leave the state
        // unchanged.
        switch (event.getAction())
        {



            case MotionEvent.ACTION_DOWN:{
                handleDown(event.getAction());
                break;
            }

            // A move is handled like a down, so dragging highlights each new leaf under the finger
            // and fires onSelect on each change.
            case MotionEvent.ACTION_MOVE:
            {
                handleDown(event.getAction());
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                handleRelease();
                break;
            }
        }
    }

    /**
     * With more than one pointer the selection is cancelled: the target takes the second color,
     * both the anchor and downView are cleared, and true tells the caller to stop.
     */
    boolean handleMultiTouch(MotionEvent event)
    {
        if (event.getPointerCount() > 1)
        {
            if(overlayController != null && targetView != null){
                overlayController.applySecondColor(targetView);
            }
            anchorView = null;
            downView = null;
            return true;
        }
        else
            return false;
    }

    void handleRelease()
    {
            // In single tap mode, a release over the view that was pressed dismisses it. A release
            // over another view changes nothing, so the highlight stays.
            if (singleTapMode)
            {
                if (targetView == downView) {
                    if(this.overlayController != null){
                        overlayController.applySecondColor(targetView);
                        if (downView != null)
                            overlayController.applySecondColor(downView);
                        if (anchorView != null)
                            overlayController.applySecondColor(anchorView);
                    }

                    anchorView = null;
                    downView = null;
                    if(viewListener != null){
                        viewListener.onDismiss(targetView);
                    }
                }
            }
            else {
                // In double tap mode the first release anchors a view and a second release over it
                // dismisses it. For example, tapping A anchors A, tapping B anchors B, and tapping
                // B again dismisses B.
                if (anchorView != null && targetView == anchorView)
                {
                    if(this.overlayController != null){
                        overlayController.applySecondColor(targetView);
                    }
                    anchorView = null;
                    downView = null;
                    if(viewListener != null){
                        viewListener.onDismiss(targetView);
                     }
                }
                else    //  targetView != anchorView
                {
                    // update to new anchor
                    if (this.overlayController != null){
                        this.overlayController.applyFirstColor(targetView);
                    }
                    // downView also becomes the new anchor. On the next press over another view,
                    // handleDown resets this old anchor to the second color.
                    anchorView = targetView;
                    downView = targetView;
                }
            }
        }

    void handleDown(int actionType)
    {
        // Only a fresh press repaints the whole content tree through colorChildren, and it does so
        // before the target is highlighted. A move skips this step.
        if (this.overlayController != null && actionType == MotionEvent.ACTION_DOWN) {
            overlayController.colorChildren(activity.findViewById(android.R.id.content));
        }

        // When the finger reaches a different view, the old one is reset, the new one is
        // highlighted and reported through onSelect, and it becomes downView.
        if (downView != targetView)
        {
            if (downView != null && overlayController != null)
            {
                overlayController.applySecondColor(downView);
            }

            if (overlayController != null) {
                overlayController.applyFirstColor(targetView);
            }

            if (viewListener != null)
            {
                viewListener.onSelect(targetView);
            }

            downView = targetView;
        }
        else if(downView == targetView && actionType == MotionEvent.ACTION_DOWN)
        {
            if ( this.viewListener != null)
            {
                this.viewListener.onSelect(this.targetView);
            }
        }
    }



    /**
     * Same search as findLeafViewAt, except that EditText leaves are never returned.
     */
    public static View findLeafViewExcludingEditAt(float x, float y, View v) throws Throwable
    {
        ArrayList<View> results = TapAssistant.flattenViewTree(v);
        final List matches = (List) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
        Iterator iterator = (Iterator) Class.forName("java.util.ArrayList").getMethod("iterator").invoke(results);
        while (iterator.hasNext())
        {

            View view = (View) iterator.next();
            if (Class.forName("android.view.ViewGroup").isInstance(view) ||
                    view instanceof EditText                 ||  //do not touch the text field
                    !isTouchInView(x, y, view) )
            {
                continue;
            }

            Object[] args = new Object[1];
                    args[0] = view;

            Method listAdd = Class.forName("java.util.List").getMethod("add", Object.class);
            boolean result = (boolean)listAdd.invoke(matches, args);
        }
        int numberOfMatches = (int) Class.forName("java.util.List").getMethod("size").invoke(matches);
        if(numberOfMatches  > 0){
            int offset = (int) Class.forName("java.util.List").getMethod("size").invoke(matches) - 1;
            Object[] args = new Object[1];
            args[0] = offset;

            return (View) Class.forName("java.util.List").getMethod("get",int.class).invoke(matches,args);
        }
        else {
            return null;
        }
    }

    public void handleTouchEventInView(MotionEvent event, View v) throws Throwable
    {
        if (activity == null)
            return;

        // Searches only under the given view and can return a FrameLayout. Unlike
        // handleTouchEvent, a miss leaves the current highlights and state untouched.
        targetView = findFrameOrLeafViewAt((int)event.getRawX(), (int)event.getRawY(), v);
            if (targetView == null)
            {
                return;
            }
        int pointerCount = event.getPointerCount();

        for (int p = 0; p < pointerCount; p++)
        {
            String.format("%s %d:  %d, Pointer count: %d", "PointerID", p, event.getPointerId(p), pointerCount);
        }

        // Because && binds tighter than ||, this reads as a FrameLayout touched by one pointer, or
        // exactly two pointers. These events go raw to onTouch and skip the selection flow.
        if( (targetView instanceof FrameLayout) && (pointerCount == 1) || pointerCount == 2){
            if (viewListener != null)
                viewListener.onTouch(event);
            return;
        }
        // Two pointers have already returned above, so this branch is reached with three or more
        // pointers. It clears the selection, and a third pointer going down is reported as a
        // double tap.
        if(handleMultiTouch(event))
        {
            if(event.getAction() == MotionEvent.ACTION_POINTER_3_DOWN){
                if ( this.viewListener != null)
                    this.viewListener.onDoubleTap(this.targetView);
                }
            if(event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN && viewListener != null) {
                viewListener.onLongPress(targetView);
            }
            return;
        }

        // A single pointer over a non-FrameLayout target follows the same down, move and up
        // handling as handleTouchEvent.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:{
                handleDown(event.getAction());
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                handleDown(event.getAction());
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                handleRelease();
                break;
            }
        }
    }

}
