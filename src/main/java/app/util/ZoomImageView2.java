/*
 * Shows an image that can be panned, zoomed and flung, and draws outlined rectangles over it that
 * are given in image coordinates. All of the transform lives in one Matrix, imageMatrix, which
 * onDraw hands to the ImageView on every frame; updateMatrixValues copies its scale and
 * translation into the scale, offsetX and offsetY fields that the other methods read. Pan and zoom
 * steps post translations or scales onto that matrix, and zoom steps then call snapToBounds, which
 * animates the offset so a smaller image sits centred and a larger one covers the view. The static
 * helpers compute the clamped translations, pivots and scale factors.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.util.List;

@SuppressLint("NewApi")
public class ZoomImageView2 extends ImageView
{
	private Drawable		  drawable;
	ControlsListener controlsListener;
	private Paint paint;
	/**
	 * Cached copies of the matrix scale and translation; only updateMatrixValues refreshes them,
	 * so between calls they can lag behind the matrix.
	 */
	float scale;
	int intrinsicWidth;
	int intrinsicHeight;
	float offsetX;
	float offsetY;
	/**
	 * Upper limit both for the fit scale and for any zoom; defaults to 10.
	 */
	float maxScale;
	/**
	 * True while the snap animation runs; drag ignores input then, and clearAnimation resets it.
	 */
	boolean animating;
	/**
	 * The only record of the image transform; setImageMatrix copies into it, and getImageMatrix
	 * returns this same instance, so a caller that edits the returned matrix changes the view.
	 */
	final Matrix imageMatrix;
	/**
	 * Scratch array for Matrix.getValues: indices 0 and 4 hold the x and y scale, and indices 2
	 * and 5 hold the x and y translation.
	 */
	private final float[] matrixValues;
	private final Flinger flinger;
	private int touchMode;
	private final GestureHandler touchHandler;
	/**
	 * Overlays for onDraw; only the first non-null one of these three is drawn.
	 */
	private TextLayout shapeToDraw;
	private Rect rectToDraw;
	private List<Rect > rectanglesToDraw;

	public Rect	getShapeBounds() {
		return shapeToDraw.getBounds();
	}
	static final String LOG_TAG = null ;
	public TextLayout getShape() {
		return shapeToDraw;
	}
	public ZoomImageView2(final Context context)
	{
		this(context, null);
	}
	void logWarning(String logString) {
		Log.w(LOG_TAG, logString);
		FileLogger.writeLog(logString);
	}
	public ZoomImageView2(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	private static final int ZOOM_DEFAULT_WIDTH = 300;
	private static final int ZOOM_DEFAULT_HEIGHT = 200;
	public ZoomImageView2(final Context context, final AttributeSet attrs,
		final int defStyle)
	{
		super(context, attrs, defStyle);
		imageMatrix = new Matrix();
		matrixValues = new float[9];
		maxScale = 10.0f;
		flinger = new Flinger();
		touchMode = 0;
		final GestureCallbacks variable = new GestureCallbacks(this);
		touchHandler = new GestureHandler(context, variable);
		// Calls the superclass directly to set the matrix scale type that all of the transform
		// code here depends on.
		super.setScaleType(ScaleType.MATRIX);
	}
	public void setControlsListener(final ControlsListener controlsListener)
	{
		this.controlsListener = controlsListener;
	}
	@Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// The old measured size is read before super.onMeasure so a size change can be detected;
		// on a change the image is refit and centred, which discards any zoom.
		final int measuredWidth = this.getMeasuredWidth();
		final int measuredHeight = this.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (measuredWidth != this.getMeasuredWidth() || measuredHeight != this.getMeasuredHeight())
		{
			this.centerImage();
		}
	}
	@Override protected void onDraw(final Canvas canvas)
	{
		// The matrix is pushed to the ImageView on every draw because the pan and zoom code edits
		// imageMatrix in place without calling setImageMatrix.
		super.setImageMatrix(this.imageMatrix);
		super.onDraw(canvas);
		if (shapeToDraw != null) {
			// Overlay rectangles are in image pixels and are mapped to view coordinates with the
			// current matrix.
			drawRectF(canvas, mapRect(shapeToDraw.getBounds()));
			return;
		} else if (rectToDraw != null) {
			drawRectF(canvas, mapRect(rectToDraw));
			return;
		} else if (rectanglesToDraw != null) {
			for (Rect r : rectanglesToDraw) {
				drawRectF(canvas, mapRect(r));
			}
			return;
		}
	}
	/**
	 * Each setter replaces one overlay and redraws; a shape set here takes priority in onDraw over
	 * a single rectangle or a list.
	 */
	public void setRectangleToDraw(final TextLayout rectangle) {
		shapeToDraw = rectangle;
		invalidate();
	}
	public void setRectangleToDraw(final Rect rectangle)
	{
		rectToDraw = rectangle;
		invalidate();
	}
	public void setRectanglesToDraw(final List<Rect> rectangles) {
		rectanglesToDraw = rectangles;
		invalidate();
	}
	protected void drawRectF(Canvas canvas, RectF rectF) {
		paint = new Paint();
		// The outline colour is the stored highlight colour, read on every draw; the context must be an
		// Activity or the cast fails.
		paint.setColor(MercurySettingsStore.loadSettings((Activity)getContext()).highlightColor);
		paint.setStrokeWidth(10.0f);
        paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rectF, paint);
	}
	@Override public void setImageMatrix(Matrix imageMatrix)
	{
		// A null matrix is treated as identity; the copy and the redraw happen only when the
		// values differ.
		if (imageMatrix == null)
		{
			imageMatrix = new Matrix();
		}
		if (!this.imageMatrix.equals(imageMatrix))
		{
			this.imageMatrix.set(imageMatrix);
			this.invalidate();
		}
	}
	@Override public Matrix getImageMatrix()
	{
		return this.imageMatrix;
	}
	@Override public boolean onTouchEvent(final MotionEvent motionEvent)
	{
		// Always returns true so the view keeps receiving the rest of each touch sequence.
		this.touchHandler.onTouchEvent(motionEvent);
		return true;
	}
	@Override public void clearAnimation()
	{
		super.clearAnimation();
		this.animating = false;
	}
	@Override public void setImageDrawable(final Drawable drawable)
	{
		super.setImageDrawable(drawable);
		// The comparison is by identity: setting the same drawable again keeps the current zoom, a
		// new one is refit and centred, and null sets the intrinsic size to 0.
		if (this.drawable != drawable)
		{
			this.drawable = drawable;
			if (drawable != null)
			{
				intrinsicWidth = drawable.getIntrinsicWidth();
				intrinsicHeight = drawable.getIntrinsicHeight();
				centerImage();
			}
			else
			{
				intrinsicWidth = 0;
				intrinsicHeight = 0;
			}
		}
	}
	@Override
	public void setScaleType(final ScaleType scaleType)
	{
		if (scaleType != ScaleType.MATRIX)
		{
			throw (new IllegalArgumentException("Unsupported scaleType. Only ScaleType.MATRIX is allowed."));
		}
		super.setScaleType(scaleType);
	}
	@Override
	public boolean canScrollHorizontally(int direction) {
		updateMatrixValues();
		if (direction < 0) {
			// Scrolling left is possible while the image's left edge is left of the view; scrolling
			// right while its right edge is right of it.
			return Math.round(offsetX) < 0;
		} else if (direction > 0) {
			// Example: scale 2 on a 600-pixel-wide image gives 1200; in a 1000-pixel view,
			// scrolling right is possible while offsetX rounds to more than -200.
			float scaledWidth = scale * (float) intrinsicWidth;
			return Math.round(offsetX) > getMeasuredWidth() - Math.round(scaledWidth);
		}
		return false;
	}
	public void setMaxScale(final float maxScale)
	{
		this.maxScale = maxScale;
	}
	private void centerImage()
	{
		// Reset drops any zoom and pan, scales the image to fit and splits the leftover space
		// equally on both sides. Example: a 1000x800 view and a 500x200 image give fit scale
		// min(2, 4) = 2, dx = 0 and dy = (800 - 400) / 2 = 200.
		this.imageMatrix.reset();
		final float fitScale = this.getFitScale();
		this.imageMatrix.postScale(fitScale, fitScale);
		this.imageMatrix.getValues(new float[9]);
		final float dx = (this.getMeasuredWidth() - this.intrinsicWidth * fitScale) / 2.0f;
		final float dy = (this.getMeasuredHeight() - this.intrinsicHeight * fitScale) / 2.0f;
		this.imageMatrix.postTranslate(dx, dy);
		this.invalidate();
	}
	final void updateMatrixValues()
	{
		this.imageMatrix.getValues(this.matrixValues);
		this.scale = this.matrixValues[0];
		this.offsetX = this.matrixValues[2];
		this.offsetY = this.matrixValues[5];
	}
	final float getFitScale()
	{
		// Example: a 1000x800 view and a 2000x1000 image give min(0.5, 0.8) = 0.5; a small image
		// that would need more than maxScale to fit is capped at maxScale.
		final float min = Math.min(this.getMeasuredWidth() / (float)this.intrinsicWidth,
			this.getMeasuredHeight() / (float)this.intrinsicHeight);
		return (min > this.maxScale) ? this.maxScale : min;
	}
	// Translation for a move by delta: content smaller than the view is centred,
	// larger content is kept covering the view.
	static float fitTranslation(final float viewSize, final float contentSize,
		final float offset, final float delta)
	{
		float translation;
		// Content narrower than the view: the result moves the offset to the centring position
		// (viewSize - contentSize) / 2 and ignores delta. With viewSize=1000, contentSize=600 and
		// offset=50 it returns 150, giving offset 200.
		if ((viewSize - contentSize) / 2.0f > 0.0f)
		{
			translation = (viewSize - contentSize) / 2.0f - offset;
		}
		else if (offset + delta > 0.0f)
		{
			translation = -offset;
		}
		else if (offset + delta < viewSize - contentSize)
		{
			translation = viewSize - contentSize - offset;
		}
		else
		{
			translation = delta;
		}
		return translation;
	}
	static float clampTranslation(final float viewSize, final float contentSize, final float offset, final float delta)
	{
		// minOffset and maxOffset bound the allowed offset: [viewSize - contentSize, 0] when the
		// content is wider than the view, [0, viewSize - contentSize] when narrower. The delta is
		// cut so offset + delta stays in that range.
		final float minOffset = (viewSize > contentSize) ? 0.0f : (viewSize - contentSize);
		final float maxOffset = (viewSize > contentSize) ? (viewSize - contentSize) : 0.0f;
		float translation;
		// Example: viewSize 1000 and contentSize 1500 give the range [-500, 0]; offset -600 moving
		// in by 200 reaches -400, which stays in range, so the full 200 is kept. An offset outside
		// the range that moves further out, or one sitting exactly on a bound, yields 0.
		if (offset < minOffset && delta > 0.0f)
		{
			if (offset + delta > maxOffset)
			{
				translation = maxOffset - offset;
			}
			else
			{
				translation = delta;
			}
		}
		else if (offset > maxOffset && delta < 0.0f)
		{
			if (offset + delta < minOffset)
			{
				translation = minOffset - offset;
			}
			else
			{
				translation = delta;
			}
		}
		else if (offset > minOffset && offset < maxOffset)
		{
			if (offset + delta < minOffset)
			{
				translation = minOffset - offset;
			}
			else if (offset + delta > maxOffset)
			{
				translation = maxOffset - offset;
			}
			else
			{
				translation = delta;
			}
		}
		else
		{
			translation = 0.0f;
		}
		return translation;
	}
	// Clamps a pivot coordinate to the image's on-screen extent.
	static float clampTranslationEdge(final float viewSize, float contentSize, final float offset, final float pivot)
	{
		float clamped;
		// Example: view 1000, content 600 and offset 200 put the image at 200..800; a pivot at 100
		// becomes 200, a pivot at 900 becomes 800, and a pivot at 500 is kept.
		if (offset > 0.0f && pivot < offset)
		{
			clamped = offset;
		}
		else if (offset < viewSize - contentSize && pivot > offset + contentSize)
		{
			clamped = contentSize + offset;
		}
		else
		{
			clamped = pivot;
		}
		return clamped;
	}
	// Limits the scale factor so that the resulting scale stays between minScale and maxScale.
	static float clampScale(final float minScale, final float maxScale, final float scale, final float factor)
	{
		float clamped;
		// scale is the current scale and factor the requested one. Example: minScale=1, scale=2,
		// factor=0.25 gives a product of 0.5, below minScale, so the factor becomes 1/2 = 0.5 and the
		// final scale is exactly 1.
		if (scale * factor < minScale)
		{
			clamped = minScale / scale;
		}
		else if (scale * factor > maxScale)
		{
			clamped = maxScale / scale;
		}
		else
		{
			clamped = factor;
		}
		return clamped;
	}
	/**
	 * Pans by one step: the image moves opposite to dx and dy, clamped by fitTranslation so a
	 * smaller image stays centred. While the snap animation runs it returns false and changes
	 * nothing.
	 */
	public boolean drag(final float dx, final float dy)
	{
		if (this.animating)
		{
			return false;
		}
		this.updateMatrixValues();
		final float scale = this.scale;
		final float scaledWidth = this.intrinsicWidth * scale;
		final float scaledHeight = this.intrinsicHeight * scale;
		final float translateX = fitTranslation(this.getMeasuredWidth(), scaledWidth, this.offsetX, -dx);
		final float translateY = fitTranslation(this.getMeasuredHeight(), scaledHeight, this.offsetY, -dy);
		this.imageMatrix.postTranslate(translateX, translateY);
		this.clearAnimation();
		ViewRefresher.refresh(this);
		return true;
	}
	/**
	 * Maps a rectangle from image pixels to view coordinates using only the matrix scale and
	 * translation entries. Example: scale 2 and offset (10, 20) map left 5, top 5 to 20, 30.
	 */
	public RectF mapRect(Rect rect) {
		updateMatrixValues();
		
        float left = rect.left * matrixValues[0];
        float top = rect.top * matrixValues[4];
        float right = (rect.left + rect.width()) * matrixValues[0];
        float bottom = (rect.top + rect.height()) * matrixValues[4];
        
		if (matrixValues[2] != 0.0f) {
            left += matrixValues[2];
        }
        if (matrixValues[5] != 0.0f) {
            top += matrixValues[5];
        }
        if (matrixValues[2] != 0.0f) {
            right += matrixValues[2];
        }
        if (matrixValues[5] != 0.0f) {
            bottom += matrixValues[5];
        }

        return new RectF(left, top, right, bottom);
	}
	/**
	 * This getter and the scale getters below return the values cached by the last
	 * updateMatrixValues call, not a fresh read of the matrix.
	 */
	public float[] getOffset()
	{
		return new float[]{this.offsetX, this.offsetY};
	}
	public int[] getImageSize()
	{
		return new int[]{this.intrinsicWidth, this.intrinsicHeight};
	}
	public float[] getScaledSize()
	{
		final float scale = this.scale;
		return new float[] { scale * this.intrinsicWidth, scale * this.intrinsicHeight };
	}
	public float getScale()
	{
		return this.scale;
	}
	@Override
	public boolean dispatchGenericMotionEvent(final MotionEvent motionEvent)
	{
		// Only pointer-class sources are handled (InputDevice.SOURCE_CLASS_POINTER is 2). Action 8
		// is MotionEvent.ACTION_SCROLL and axis 9 is AXIS_VSCROLL, whose sign picks zoom out or
		// zoom in. Other generic events are not passed to the superclass and return false.
		if ((motionEvent.getSource() & 2) != 0x0)
		{
			switch (motionEvent.getAction())
			{
				case 8:
				{
					if (motionEvent.getAxisValue(9) < 0) {
						zoomOut(motionEvent.getAxisValue(9), motionEvent);
					} else {
						zoomIn(motionEvent.getAxisValue(9), motionEvent);
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Zooms about the centre of shapeToDraw's bounds, so a TextLayout must have been set first.
	 * The factor is 1 + d/4, so d=1 gives 1.25; the pivot is clamped onto the image, the factor is
	 * limited between the fit scale and maxScale, and snapToBounds then corrects the offset.
	 */
	public boolean zoomIn(float d) {
		logWarning("zoomIn: " + d);
		float scaleFactor = 1f + 1f * (d / 4f);
		clearPivot();
		updateMatrixValues();
		float scaledWidth = scale * (float) intrinsicWidth;
		float scaledHeight = scale * (float) intrinsicHeight;
		float pivotX = ZoomImageView2.clampTranslationEdge(getMeasuredWidth(), scaledWidth, offsetX, shapeToDraw.getBounds().exactCenterX());
		float pivotY = ZoomImageView2.clampTranslationEdge(getMeasuredHeight(), scaledHeight, offsetY, shapeToDraw.getBounds().exactCenterY());
		if (this.pivotX != null && this.pivotY != null) {
			float translateX = ZoomImageView2.clampTranslation(getMeasuredWidth(), scaledWidth, offsetX, pivotX - this.pivotX);
			float translateY = ZoomImageView2.clampTranslation(getMeasuredHeight(), scaledHeight, offsetY, pivotY - this.pivotY);
			if (translateX != 0.0f || translateY != 0.0f) {
				imageMatrix.postTranslate(translateX, translateY);
			}
		}
		Log.e(LOG_TAG, "Scale Factor: " + String.valueOf(scaleFactor));
		// clampScale uses the fit scale as the lower limit, so zooming out never shrinks the image
		// below the size that fits the view.
		scaleFactor = ZoomImageView2.clampScale(getFitScale(), maxScale, scale, scaleFactor);
		imageMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.clearAnimation();
		ViewRefresher.refresh(this);
		this.snapToBounds();
		return true;
	}
	/**
	 * Pivot of the most recent zoom step, in view coordinates; null when unset.
	 */
	Float pivotX;
	Float pivotY;
	/**
	 * Wheel zoom about the pointer position. The factor is 1 + d/4, so d=1 gives 1.25; it is
	 * clamped by clampScale and applied with postScale around the clamped pivot, and then
	 * snapToBounds animates the image back into bounds.
	 */
	public boolean zoomIn(final float d, final MotionEvent event) {
		logWarning("zoomIn: " + d);
		float scale = 1f + 1f * (d / 4f);
		clearPivot();
		this.updateMatrixValues();
		final float scaledWidth = this.intrinsicWidth * this.scale;
		final float scaledHeight = this.intrinsicHeight * this.scale;
		// The event's own coordinates are the pivot, in this view's coordinates.
		final float pivotX = ZoomImageView2.clampTranslationEdge(this.getMeasuredWidth(), scaledWidth, this.offsetX, event.getX());
		final float pivotY = ZoomImageView2.clampTranslationEdge(this.getMeasuredHeight(), scaledHeight, this.offsetY, event.getY());
		if (this.pivotX != null && this.pivotY != null  ) {
			final float translateX = ZoomImageView2.clampTranslation(this.getMeasuredWidth(), scaledWidth, this.offsetX, pivotX - this.pivotX);
			final float translateY = ZoomImageView2.clampTranslation(this.getMeasuredHeight(), scaledHeight, this.offsetY, pivotY - this.pivotY);
			if (translateX != 0.0f || translateY != 0.0f) {
				imageMatrix.postTranslate(translateX, translateY);
			}
		}
		Log.e(LOG_TAG, "Scale Factor: " + scale);
		scale = ZoomImageView2.clampScale(getFitScale(), this.maxScale, this.scale, scale);
		this.imageMatrix.postScale(scale, scale, pivotX, pivotY);
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.clearAnimation();
		ViewRefresher.refresh(this);
		this.snapToBounds();
		return true;
	}
	void clearPivot() {
		pivotX = null;
		pivotY = null;
	}
	/**
	 * Counterpart of the zoomIn overload for negative wheel values, again zooming about the
	 * pointer position clamped onto the image.
	 */
	public boolean zoomOut(final float d, final MotionEvent event) {
		logWarning("zoomOut: " + d);
		// For a negative wheel value the factor is below 1; for example d=-1 gives 0.75.
		float scale = 1f + 1f * (d / 4f);
		clearPivot();
		this.updateMatrixValues();
		final float scaledWidth = this.intrinsicWidth * this.scale;
		final float scaledHeight = this.intrinsicHeight * this.scale;
		final float pivotX = ZoomImageView2.clampTranslationEdge(this.getMeasuredWidth(), scaledWidth, this.offsetX, event.getX());
		final float pivotY = ZoomImageView2.clampTranslationEdge(this.getMeasuredHeight(), scaledHeight, this.offsetY, event.getY());
		if (this.pivotX != null && this.pivotY != null  ) {
			final float translateX = ZoomImageView2.clampTranslation(this.getMeasuredWidth(), scaledWidth, this.offsetX, pivotX - this.pivotX);
			final float translateY = ZoomImageView2.clampTranslation(this.getMeasuredHeight(), scaledHeight, this.offsetY, pivotY - this.pivotY);
			if (translateX != 0.0f || translateY != 0.0f) {
				imageMatrix.postTranslate(translateX, translateY);
			}
		}
		Log.e(LOG_TAG, "Scale Factor: " + scale);
		// Example: fit scale 0.5, current scale 0.6 and factor 0.75 give 0.45, which is below 0.5,
		// so the factor becomes 0.5/0.6 ≈ 0.833 and the scale ends at 0.5.
		scale = ZoomImageView2.clampScale(getFitScale(), this.maxScale, this.scale, scale);
		this.imageMatrix.postScale(scale, scale, pivotX, pivotY);
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.clearAnimation();
		ViewRefresher.refresh(this);
		this.snapToBounds();
		return true;
	}
	/**
	 * Gets the correction that fitTranslation gives with no move. When that correction is at least
	 * one pixel on either axis, it animates the offset there over 200 ms at the current scale.
	 */
	void snapToBounds()
	{
		this.updateMatrixValues();
		final float scale = this.scale;
		final float scaledWidth = this.intrinsicWidth * scale;
		final float scaledHeight = this.intrinsicHeight * scale;
		final float translateX = fitTranslation(this.getMeasuredWidth(), scaledWidth, this.offsetX, 0.0f);
		final float translateY = fitTranslation(this.getMeasuredHeight(), scaledHeight, this.offsetY, 0.0f);
		if (Math.abs(translateX) < 1.0f && Math.abs(translateY) < 1.0f)
		{
			return;
		}
		final float endOffsetX = this.offsetX + translateX;
		final float endOffsetY = this.offsetY + translateY;
		this.clearAnimation();
		// The end scale equals the current scale, so this animation only slides the image.
		final ZoomAnimation zoomAnimation = new ZoomAnimation(this.scale, endOffsetX, endOffsetY);
		zoomAnimation.setDuration(200L);
		this.startAnimation(zoomAnimation);
		this.animating = true;
	}

	/**
	 * Animates from the scale and offset captured at construction to the given end values.
	 */
	class ZoomAnimation extends Animation
	{
		private float startOffsetY;
		private float startOffsetX;
		private float startScale;
		private float endOffsetX;
		private float endOffsetY;
		private float endScale;

		ZoomAnimation(final float endScale, final float endOffsetX,
			final float endOffsetY)
		{
			super();
			ZoomImageView2.this.updateMatrixValues();
			this.startScale = ZoomImageView2.this.scale;
			this.startOffsetX = ZoomImageView2.this.offsetX;
			this.startOffsetY = ZoomImageView2.this.offsetY;
			this.endScale = endScale;
			this.endOffsetX = endOffsetX;
			this.endOffsetY = endOffsetY;
		}

		@Override
		protected void applyTransformation(final float interpolatedTime,
			final Transformation transformation)
		{
			ZoomImageView2.this.updateMatrixValues();
			// On the final frame the end values are written straight into the matrix, so rounding
			// left by earlier steps does not remain.
			if (interpolatedTime >= 1.0f)
			{
				ZoomImageView2.this.imageMatrix.getValues(ZoomImageView2.this.matrixValues);
				ZoomImageView2.this.matrixValues[0] = this.endScale;
				ZoomImageView2.this.matrixValues[4] = this.endScale;
				ZoomImageView2.this.matrixValues[2] = this.endOffsetX;
				ZoomImageView2.this.matrixValues[5] = this.endOffsetY;
				ZoomImageView2.this.imageMatrix.setValues(ZoomImageView2.this.matrixValues);
			}
			else
			{
				// On intermediate frames the matrix is scaled by the ratio of the interpolated
				// scale to the current one. Because postScale about the origin also scales the
				// translation, the offset is read again before moving to the interpolated offset.
				// Example: start 1, end 2 and time 0.5 give target 1.5; with current scale 1.2 the
				// step is 1.25.
				final float targetScale = this.startScale + (this.endScale - this.startScale) * interpolatedTime;
				final float step = targetScale / ZoomImageView2.this.scale;
				ZoomImageView2.this.imageMatrix.postScale(step, step);
				ZoomImageView2.this.imageMatrix.getValues(ZoomImageView2.this.matrixValues);
				final float scaledOffsetX = ZoomImageView2.this.matrixValues[2];
				final float scaledOffsetY = ZoomImageView2.this.matrixValues[5];
				final float dx = this.startOffsetX + (this.endOffsetX - this.startOffsetX) * interpolatedTime - scaledOffsetX;
				final float dy = this.startOffsetY + (this.endOffsetY - this.startOffsetY) * interpolatedTime - scaledOffsetY;
				ZoomImageView2.this.imageMatrix.postTranslate(dx, dy);
			}
			ViewRefresher.refresh(ZoomImageView2.this);
		}
	}

	/**
	 * Pans on each frame using flinger: its current x and y are taken as target offsets, and the
	 * matrix is translated by the difference from the cached offsets.
	 */
	class FlingAnimation extends Animation
	{
		private FlingAnimation()
		{
		}

		@Override
		protected void applyTransformation(final float interpolatedTime, final Transformation transformation)
		{
			ZoomImageView2.this.flinger.update(interpolatedTime);
			ZoomImageView2.this.updateMatrixValues();
			final float dx = ZoomImageView2.this.flinger.getCurrX() - ZoomImageView2.this.offsetX;
			final float dy = ZoomImageView2.this.flinger.getCurrY() - ZoomImageView2.this.offsetY;
			ZoomImageView2.this.imageMatrix.postTranslate(dx, dy);
			ViewRefresher.refresh(ZoomImageView2.this);
		}
	}
}
