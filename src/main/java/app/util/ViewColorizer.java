/*
 * Paints the backgrounds of Highlightable views with one of two colours. A view's own highlight
 * range can replace either colour, and views whose class name matches a filter are left unpainted.
 * applyFirstColor and applySecondColor pick the colour, colorView checks the filters and paints,
 * and colorChildren applies the second colour across a view tree.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewColorizer implements ColorApplier {

	/*
	 * Use -101 to mark a color as unset.
	 */
	protected int firstColor = -101;
	protected int secondColor = -101;
	protected List<String> classNameFilters = new ArrayList<String>();
	
	/**
	 * -101 marks a colour as unset, so each setter refuses it and returns false, and each apply
	 * method does nothing while its colour is still -101.
	 */
	public boolean setFirstColor(int firstColor) {
		if (firstColor != -101) {
			this.firstColor = firstColor;
			return true;
		}
		return false;
	}
	
	public boolean setSecondColor(int secondColor) {
		if (secondColor != -101) {
			this.secondColor = secondColor;
			return true;
		}
		return false;
	}
	
	public boolean addClassFilter(Object classOfViewToAccessibilityLayoutWith) {
		if (classOfViewToAccessibilityLayoutWith != null) {
			// Records the runtime class name of the object passed, and colorView skips any view
			// whose class name contains it as a substring.
			classNameFilters.add(classOfViewToAccessibilityLayoutWith.getClass().getName());
			return true;
		}
		return false;
	}
	
	@Override public void applyFirstColor(final Object v) {
		if (!View.class.isInstance(v)) return;
		if (firstColor == -101) return;
		
		View view = (View)v;
		if (view instanceof Highlightable) {
			if (((Highlightable)view).isDontUnhighlight()) return;
			// A range entry other than -1 takes priority over firstColor, so a range of {5, -1}
			// paints 5 here. Views that are not Highlightable are never painted.
			int[] range = ((Highlightable)view).getHighlightRange();
			if (range != null) {
				if (range[0] != -1) {
					colorView(view, range[0]);
				} else {
					colorView(view, firstColor);
				}
			} else {
				colorView(view, firstColor);
			}
		}
	}
	
	@Override public void applySecondColor(final Object v) {
		if (!View.class.isInstance(v)) return;
		if (secondColor == -101) return;
		
		View view = (View)v;
		if (view instanceof Highlightable) {
			if (((Highlightable)view).isDontUnhighlight()) return;
			int[] range = ((Highlightable)view).getHighlightRange();
			if (range != null) {
				if (range[1] != -1) {
					colorView(view, range[1]);
				} else {
					colorView(view, secondColor);
				}
			} else {
				colorView(view, secondColor);
			}
		}
	}

	protected void colorView(View view, int clr) {
		for (String f : classNameFilters) {
			if (view.getClass().getName().contains(f)) return;
		}
		view.setBackgroundColor(clr);
	}
	
	/**
	 * @param view All non ViewGroups in its tree are highlighted in the second color.
	 */
	public void colorChildren(View view) {
		ArrayList<View> descendants = TouchDispatcher.collectViews(view);
		for (View child : descendants) {
			// ViewGroups are skipped, so only the non-group views in the collected list get the
			// second colour.
			if (!(child instanceof ViewGroup)) {
				applySecondColor(child);
			}
		}
	}
	
}
