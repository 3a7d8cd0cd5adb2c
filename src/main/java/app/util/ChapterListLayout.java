/*
 * Builds a two-part reading screen: a vertical list of single-line caption rows, one per
 * OcrOptions entry, above a horizontal strip holding optional previous and next buttons. The
 * constructor hands sizing and colours to the base layout, stores the options and button flags,
 * and then builds the views from those fields. Each row's height and text size come from the
 * inherited density, and only as many rows as fit the list height are added. getPageHeight works
 * out the same kind of row count from the device screen without needing an instance.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.List;

// This class will represent the ChapterList view object
public class ChapterListLayout extends BaseReadingLayout
{	
	private static final String TAG = null;
	
	/**
	 * Entries shown as rows in order; only the leading ones that fit are used.
	 */
	List<OcrOptions> items = null;
	LinearLayout listLayout = null;
	LinearLayout navLayout = null;
	NavButton prevButton = null;
	NavButton nextButton = null;
	
	/**
	 * Read by buildViews to decide which navigation buttons are created; a button left out stays
	 * null.
	 */
	boolean showPrev;
	boolean showNext;
	
	public ChapterListLayout(Context context, String text, String title, List<OcrOptions> opts, ViewState vs, boolean prev, boolean next, boolean dialog) throws Throwable
	{
		super(context, text, title, vs, dialog);
		this.items = opts;
		showPrev = prev;
		showNext = next;
		// Must run after the fields above are set, because buildViews reads items, showPrev and
		// showNext.
		buildViews();
	}
	
	private void buildViews() throws Throwable {
		this.listLayout = new LinearLayout(context);
		this.navLayout = new LinearLayout(context);
		int listHeight = (int) (this.width * this.scale);
		int navHeight = (int) (this.height * this.scale);
		this.listLayout.setOrientation(LinearLayout.VERTICAL);
		this.listLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight));
		this.listLayout.setTag("ListLayout");
		this.listLayout.setId(131);
		// this is where we add the text
		int numberOfRows = (int)Math.floor(listHeight / this.density);
		int index = 0;
		for (OcrOptions option : this.items) {
			// Stops once the list is full, so extra options are left out; with zero rows nothing
			// is added.
			if (index == numberOfRows) break;
			CaptionView caption = new CaptionView(this.context, option);
			LinearLayout.LayoutParams optionViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) this.density);
			optionViewLayoutParams.setMargins(this.margin, this.margin, this.margin, this.margin);
			caption.setLayoutParams(optionViewLayoutParams);
			// The row keeps its option's quality as its view id, its sourcePath as text and its
			// targetPath as tag, so a click handler can read the option back from the view.
			caption.setId(option.quality);
			caption.setText(option.sourcePath);
			caption.setTag(option.targetPath);
			caption.setPadding(0, 0, 0, 0);
			caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(this.density * this.textScale));
			caption.setTextColor(this.textColor);
			caption.setBackgroundColor(this.backgroundColor);
			caption.setGravity(Gravity.TOP);
			caption.setSingleLine();
			// Gives each row its position in the list, counting from zero.
			caption.setSelectedIndex(index++);
			this.listLayout.addView(caption);
		}
		this.navLayout.setOrientation(LinearLayout.HORIZONTAL);
		// With only a next button, right gravity puts it on the far edge of the strip.
		if (this.showNext) {
			this.navLayout.setGravity(Gravity.RIGHT);
		}
		this.navLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				navHeight));
		this.navLayout.setTag("NavigationLayout");
		this.navLayout.setId(132);
		if (this.showPrev) {
			this.prevButton = new NavButton(this.context);
			// Each button takes half of navButtonWidth and fills the strip's height.
			LinearLayout.LayoutParams prevlp = new LinearLayout.LayoutParams((int) (this.navButtonWidth * 0.5), LinearLayout.LayoutParams.MATCH_PARENT);
			prevlp.setMargins(this.margin, this.margin, this.margin, this.margin);
			this.prevButton.setLayoutParams(prevlp);
			this.prevButton.setId(1321);
			this.prevButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.raltedex_arrow_left));
			this.prevButton.setTag(context.getString(R.string.SELECTOR_LAYOUT_NAVIGATION_LAYOUT_PREVIOUS));
			this.prevButton.setBackgroundColor(this.backgroundColor);
			this.navLayout.addView(this.prevButton);
		}
		if (this.showNext) {
			this.nextButton = new NavButton(this.context);
			LinearLayout.LayoutParams nextlp = new LinearLayout.LayoutParams((int) (this.navButtonWidth * 0.5), LinearLayout.LayoutParams.MATCH_PARENT);
			nextlp.setMargins(this.margin, this.margin, this.margin, this.margin);
			this.nextButton.setLayoutParams(nextlp);
			this.nextButton.setId(1322);
			this.nextButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.raltedex_arrow_right));
			this.nextButton.setTag(context.getString(R.string.SELECTOR_LAYOUT_NAVIGATION_LAYOUT_NEXT));
			this.nextButton.setBackgroundColor(this.backgroundColor);
			this.navLayout.addView(this.nextButton);
		}
		// The list is added before the strip, so the strip sits below it in this layout.
		this.addView(this.listLayout);
		this.addView(this.navLayout);
	}

	/**
	 * Returns a number of rows rather than a pixel height.
	 */
	public static int getPageHeight(Context context, int rowSize) {
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x;
	    int height = size.y;
	    // Scales the screen height by the static width factor; with a factor of 0.5 and a 1600 px
	    // screen this gives 800.
	    int phoneContentHeight = (int) (ChapterListLayout.width * height);
	    // Floors the division, so a part row is not counted; 800 over a rowSize of 96 gives 8.
	    int numberOfRows = (int)Math.floor((double) phoneContentHeight / rowSize);
	    return numberOfRows;
	}
}
