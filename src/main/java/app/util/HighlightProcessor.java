/*
 * Colors highlightable views as recognition results or errors arrive, using two colors set through
 * setters and a list of excluded class names. onResult paints with the first color and onError
 * with the second; each lets a view's own highlight range override that color and skips views that
 * ask not to be unhighlighted. applyColor does the painting unless the view's class is excluded.
 * highlightChildren sends the leaf views under a container through the error path.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HighlightProcessor implements ResultCallback {
    private static final String TAG = "HighlightProcessor";
    /**
     * -101 marks a color as unset; while it is unset the matching callback changes nothing.
     */
    protected int firstColor = -101, secondColor = -101;
    protected List<String> classNames = new ArrayList<String>();

    public HighlightProcessor() {
        super();
    }

    /**
     * Rejects -101 and returns false, so this setter cannot put a color back to unset.
     */
    public boolean setFirstColor(int first) {
        if (first != -101) {
            firstColor = first;
            return true;
        } else return false;
    }

    public boolean setSecondColor(int second) {
        if (second != -101) {
            secondColor = second;
            return true;
        } else return false;
    }

    /**
     * Stores the full class name, e.g. android.widget.TextView for a TextView; null is rejected
     * with false.
     */
    public boolean addClassNameOf(Object object) {
        if (object != null) {
            classNames.add(object.getClass().getName());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResult(Object object) {
        if (!(object instanceof View)) return;
        if (firstColor == -101) return;
        View view = (View) object;
        // Views that are not Highlightable are never painted.
        if (view instanceof Highlightable) {
            if (((Highlightable) view).isDontUnhighlight()) return;
            // Index 0 holds the view's own success color; -1 there falls back to firstColor.
            int[] range = ((Highlightable) view).getHighlightRange();
            if (range != null) {
                if (range[0] != -1) applyColor(view, range[0]);
                else applyColor(view, firstColor);
            } else {
                applyColor(view, firstColor);
            }
        }
    }

    @Override
    public void onError(Object object) {
        if (!(object instanceof View)) return;
        if (secondColor == -101) return;
        View view = (View) object;
        if (view instanceof Highlightable) {
            if (((Highlightable) view).isDontUnhighlight()) return;
            // Index 1 holds the view's own error color; -1 there falls back to secondColor.
            int[] range = ((Highlightable) view).getHighlightRange();
            if (range != null) {
                if (range[1] != -1) applyColor(view, range[1]);
                else applyColor(view, secondColor);
            } else {
                applyColor(view, secondColor);
            }
        }
    }

    // Views whose class name contains one of the registered names keep their background
    protected void applyColor(View object, int color) {
        // Matching is by substring, so a registered android.widget.TextView also excludes every
        // class whose name contains that text.
        for (String str : classNames) {
            if (!(object.getClass().getName().contains(str))) continue;
            return;
        }
        object.setBackgroundColor(color);
        object.invalidate();
    }

    /**
     * Paints every highlightable leaf view under container with the error color; ViewGroups are
     * skipped, so only leaf views change.
     */
    public void highlightChildren(View container) {
        List<View> childrenViews = TouchDispatcher.collectViews(container);
        for (View child : childrenViews) {
            if (!(child instanceof ViewGroup)) {
                // onError still needs secondColor set and the child to be Highlightable.
                onError(child);
            }
        }
    }

    public interface ColorListener {
        public void onFirstColor(Object obj);

        public void onSecondColor(Object obj);
    }
}
