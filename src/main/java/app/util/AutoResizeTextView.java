/*
 * Sizes the text so the current text fits the view's width minus padding. It recomputes on
 * measure, on text change and on width change. Trial sizes are measured on a separate Paint copy,
 * so the view's own paint is touched only by the final setTextSize.
 */
package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that auto adjusts text size so the text fits within the view's width.
 */
public class AutoResizeTextView extends TextView {

	private Paint paint;

	public AutoResizeTextView(Context context) {
		super(context);
		initPaint();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.set(getPaint());
	}

	/**
	 * Binary search in pixels between 2 and 100. A size whose text reaches the available width
	 * becomes the upper bound; any other becomes the lower. It stops once the gap is 0.5 or less
	 * and applies the lower bound, the largest size known to fit. Width zero or less returns
	 * early.
	 */
	private void resizeText(String text, int width) {
		if (width <= 0)
			return;
		width = width - getPaddingLeft() - getPaddingRight();
		float left = 2;// minimum size
		float right = 100;// maximum size
		// binary search for the largest size that fits
		paint.set(getPaint());
		while (right - left > 0.5) {
			float mid = (right + left) / 2;
			paint.setTextSize(mid);
			if (paint.measureText(text) >= width)
				right = mid;
			else
				left = mid;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, left);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getMeasuredHeight();
		resizeText(getText().toString(), width);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		resizeText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw)
			resizeText(getText().toString(), w);
	}

}
