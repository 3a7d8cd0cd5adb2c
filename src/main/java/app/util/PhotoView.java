package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.util.List;

/**
 * The lint suppression lets the class use pointer-axis and scroll APIs without version checks.
 */
@SuppressLint("NewApi")
public class PhotoView extends ImageView {

	private final static String LOG_TAG = null;
	// The current drawing matrix; applied to the image during onDraw().
	final Matrix drawMatrix = new Matrix();
	// Used in getting the current matrix values.
	private final float[] matrixValues = new float[9];
	// Detects various types of touch interaction.
	private final GestureHandler gestureHandler;
	// Width of the underlying image.
	int imageWidth;
	// Height of the underlying image.
	int imageHeight;
	// The underlying image object.
	private Drawable drawable;
	float maxScale = 10; // Scale limit for zoom.
	// Flinger used by the fling animation.
	private final Flinger flinger = new Flinger();
	private int mode = 0;
	private static final int SHORT_DELAY_MS = 300;
	private static final int LONG_DELAY_MS = 200;
	// True if currently executing an animation. 
	boolean animating;
	// Listener set via setControlsListener().
	ControlsListener controlsListener;
	private Paint paint;
	private Rect rectToDraw;
	private List<Rect> rectangles;
	private List<Rect> rectangles2;
	private TextLayout selection;

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The gesture listener gets this view, so gestures act on drawMatrix directly.
		gestureHandler = new GestureHandler(context, new ZoomGestureListener(this));
		// Hide ImageView's scale and transform specifics; we'll use a matrix to
		// perform scaling and translation.
		super.setScaleType(ScaleType.MATRIX);
	}

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setControlsListener(ControlsListener listener) {
		this.controlsListener = listener;
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int oldWidth = getMeasuredWidth();
		int oldHeight = getMeasuredHeight();

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Initial sizing and position of image matrix once view has been laid
		// out. Also called if the size of the parent view changes.
		if (oldWidth != getMeasuredWidth() || oldHeight != getMeasuredHeight()) {
			// The view refits only when its measured size changes. A measure pass at the same size
			// keeps the user's zoom and pan.
			fitToView();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Pushes drawMatrix into ImageView before drawing. Because ImageView's setImageMatrix
		// compares by value, this invalidates only when the matrix differs.
		super.setImageMatrix(drawMatrix);

		super.onDraw(canvas);

		// The overlays are drawn after the image in view coordinates. Each rect is mapped through
		// the current zoom and pan, so overlays follow the image. Blue is drawn first, then red,
		// then the themed rect and selection on top.
		if (this.rectangles != null) {
		for (Rect rect : this.rectangles) {
			

			drawColoredRect(canvas,mapRect(rect),Color.BLUE);
		}
		}
		if (this.rectangles2 != null) {
			for (Rect rect : this.rectangles2) {
						

				drawColoredRect(canvas,mapRect(rect),Color.RED);
			}
			}
		if (this.rectToDraw != null) {

			drawThemedRect(canvas,mapRect(rectToDraw));
		}
		if (this.selection != null) {

			drawThemedRect(canvas,mapRect(selection.getBounds()));
		}
	}
	
	public void setRectangleToDraw(TextLayout selection) {
		this.selection = selection;
		invalidate();
	}
	
	
	public void setRectangleToDraw(Rect rect) {
		this.rectToDraw = rect;
		invalidate();
	}
	
	public void setRectanglesToDraw(List<Rect> rect) {
		this.rectangles = rect;
		invalidate();
	}
	
	public void setRectangles2ToDraw(List<Rect> rect) {
		this.rectangles2 = rect;
		invalidate();
	}
	
	/**
	 * Requires the view's context to be an Activity; any other context fails the cast. Stroke
	 * width is 10 view pixels at every zoom level.
	 */
	protected void drawThemedRect(Canvas canvas,RectF rect) {
		paint = new Paint();
        paint.setColor(MercurySettingsStore.loadSettings((Activity)this.getContext()).highlightColor);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
	}
	
	protected void drawColoredRect(Canvas canvas,RectF rect,int color) {
		paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
	}
	
	@Override
	public void setImageMatrix(Matrix matrix) {
		// Compare the new value against the current value of the matrix
		// rather than just checking for reference equality.
		if (matrix == null) {
			// A null matrix is treated as the identity, so passing null resets the zoom and pan.
			matrix = new Matrix();
		}
		// Equal values leave drawMatrix untouched and skip the redraw. This also keeps onDraw from
		// invalidating itself on every frame.
		if (!drawMatrix.equals(matrix)) {
			drawMatrix.set(matrix);
			invalidate();
		}
	}

	@Override
	public Matrix getImageMatrix() {
		return drawMatrix;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Detect various touch interactions and handle them.
		gestureHandler.onTouchEvent(event);
		// The view takes the whole touch stream, so the gesture handler sees moves and releases
		// too: taps, scrolls and pinches.
		return true;
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
		// The animating flag must be cleared here, because pan() refuses to move while it is set.
		animating = false;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Setting the same drawable again keeps the current zoom and pan instead of refitting. A
		// null drawable zeroes the image size.
		if (this.drawable != drawable) {
			this.drawable = drawable;
			if (drawable != null) {
				imageWidth = drawable.getIntrinsicWidth();
				imageHeight = drawable.getIntrinsicHeight();
				fitToView();
			} else {
				imageWidth = 0;
				imageHeight = 0;
			}
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != ScaleType.MATRIX) {
			// Every zoom and pan is expressed through drawMatrix, so any other scale type would
			// let ImageView override it.
			throw new IllegalArgumentException("Unsupported scaleType. Only ScaleType.MATRIX is allowed.");
		}
		super.setScaleType(scaleType);
	}

	/**
	 * Reports whether the scaled image can still be scrolled horizontally
	 * in the given direction.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		// Reads the live matrix so the result reflects the current pan rather than stale cached
		// values.
		updateMatrixValues();

		if (direction < 0) {
			// Left boundary reached when the translation client hits 0.
			return Math.round(transX) < 0;
		} else if (direction > 0) {
			// Right boundary reached when the translation moves past the point at
			// which the scaled image is mostly offscreen. This will test true
			// as soon as any part of the scaled image comes within 1 pixel of
			// the right edge of *this* view.
			float scaledWidth = imageWidth * scale;
			// Example: view 1080, image 1000 at scale 2 (scaled width 2000). Scrolling stays
			// possible while round(transX) > -920.
			return Math.round(transX) > (getMeasuredWidth() - Math.round(scaledWidth));
		}
		return false;
	}

	// Set the maximum scale limit for zoom operations.
	public void setMaxScale(float m) {
		this.maxScale = m;
	}


	// The current scale setting.
	float scale;
	// Stores the pivot point of the last zoom step.
	Float pivotX;
	Float pivotY;

	private void fitToView() {
		// Set scale and translation to fit the image within the client
		// area, centered.
		drawMatrix.reset();
		// Example: view 1080x1920, image 2160x1080. scaleX is 0.5 and scaleY about 1.78, so the
		// fit scale is 0.5. The scaled image is 1080x540, and centering Y is (1920-540)/2 = 690.
		float fitScale = getFitScale();
		drawMatrix.postScale(fitScale, fitScale);

		// Set initial translation for unscaled image
		float[] matValues = new float[9];
		// The values read here are not used; the translation is computed from the sizes instead.
		drawMatrix.getValues(matValues);
		float scaledWidth = imageWidth * fitScale;
		float scaledHeight = imageHeight * fitScale;
		float centeringTransX = (getMeasuredWidth() - scaledWidth) / 2.0f;
		float centeringTransY = (getMeasuredHeight() - scaledHeight) / 2.0f;

		drawMatrix.postTranslate(centeringTransX, centeringTransY);

		invalidate();
	}

	// Translation values from the current drawMatrix, updated prior to any
	// operations that use these values.
	float transX;
	float transY;

	final void updateMatrixValues() {
		drawMatrix.getValues(matrixValues);
		scale = matrixValues[Matrix.MSCALE_X];
		transX = matrixValues[Matrix.MTRANS_X];
		transY = matrixValues[Matrix.MTRANS_Y];
	}

	// Get the adjusted scale factor that most zoomed out state.
	final float getFitScale() {
		// With an image dimension of 0 the division gives infinity, and the maxScale cap below
		// limits the result.
		float scaleX = (float) getMeasuredWidth() / imageWidth;
		float scaleY = (float) getMeasuredHeight() / imageHeight;
		float fitScale = Math.min(scaleX, scaleY);
		// Apply zoom limit value if necessary.
		if (fitScale > maxScale) {
			fitScale = maxScale;
		}
		return fitScale;
	}

	/**
	 * Auto-centers the axis as appropriate.
	 */
	static float clampAxisTranslation(
			float viewSize, float imageSize,
			float translation, float trans) {
		// Center the image in the view along this axis.
		float viewCenter = (viewSize - imageSize) / 2;
		if (viewCenter > 0) {
			// Returns a delta, not an absolute position. Example: view 1000, image 600, so the
			// centered offset is 200. With the current translation at 50 it returns 150, making
			// the image centered whatever the requested travel.
			return viewCenter - translation;

		} // If the image starts within the bounds of the view
		// and the translation along this axis would put the
		// image off-view, align the left/top edge
		else if (translation + trans > 0) {
			// The leading edge would come off the view edge, so it returns the delta that puts the
			// translation exactly at 0.
			return -translation;
		} // If the image ends within the bounds of the view
		// and the translation along this axis would put the
		// image off-view, align the right/bottom edge
		else if ((translation + trans) < (viewSize - imageSize)) {
			// Example: view 1000, image 1500, translation -400, request -200. -600 is below -500,
			// so it returns -100 and the right edges line up.
			return viewSize - imageSize - translation;
		}

		// Otherwise, no clamping needed along this axis
		return trans;
	}


	/**
	 * Compares viewport bounds against the image bounds.
	 *
	 * @param viewSize
	 * @param imageSize
	 * @param translation
	 * @param trans
	 * @return Recalculated translation
	 */
	static float boundAxisTranslation(
			float viewSize, float imageSize,
			float translation, float trans) {
		// Allow panning in this axis
		float lowBound = viewSize > imageSize ? 0 : viewSize - imageSize;
		// Gives the allowed translation range. Example: view 1000, image 1500 gives [-500, 0];
		// view 1000, image 600 gives [0, 400].
		float highBound = viewSize > imageSize ? viewSize - imageSize : 0;

		// If the image is already outside the range, travel back toward it is allowed but stops at
		// the far bound. Moving further out returns 0.
		if (translation < lowBound && trans > 0) {
			if (translation + trans > highBound) {
				return highBound - translation;
			}
			return trans;
		} else if (translation > highBound && trans < 0) {
			if (translation + trans < lowBound) {
				return lowBound - translation;
			}
			return trans;
		} // If the travel is within bounds, limit it to the bounds.
		else if (translation > lowBound && translation < highBound) {
			if (translation + trans < lowBound) {
				return lowBound - translation;
			} else if (translation + trans > highBound) {
				return highBound - translation;
			}
			return trans;
		}
		return 0;
	}

	/**
	 * Limit distance traveled outside of the image bounds
	 */
	static float limitAxisDelta(float imageSize, float viewSize,
			float translation, float trans) {
		// Allow panning in this axis
		if (translation > 0 && trans < translation) {
			// Arguments arrive as (view size, scaled size) from the zoom methods, despite the
			// parameter names. The result is a pivot in view pixels.
			return translation;
		}
		if (translation < imageSize - viewSize && trans
				> translation + viewSize) {
			return translation + viewSize;
		}
		return trans;
	}

	/**
	 * Limit scale factor to avoid implausable zoom levels.
	 */
	static float limitScaleFactor(float fitScale, float maxScale, float scale, float factor) {
		// Returns the factor that makes scale*factor land inside [fitScale, maxScale]. Example:
		// fitScale 0.5, scale 1, factor 0.4 returns 0.5.
		if (scale * factor < fitScale) {
			return fitScale / scale;
		}
		if (scale * factor > maxScale) {
			return maxScale / scale;
		}
		return factor;
	}


	/**
	 * Changes the translation of the current image according to the
	 * given {@code transX} and {@code transY} values. This method will limit
	 * translation to the containing viewport and knows how to bound this view
	 * as each axis is translated using a separate algorithm.
	 *
	 * @param transX The distance to shift along the X-axis (right/left negative).
	 * @param transY The distance to scroll along the Y axis (up/down is negative)
	 */
	public boolean pan(float transX, float transY) {
		// Prevent panning while an animation is running.
		if (animating) {
			return false;
		}

		updateMatrixValues();
		float scaledWidth = imageWidth * scale;
		float scaledHeight = imageHeight * scale;

		// Compute distance actually allowed for travel (centering image
		// dimensions that cannot fill the viewport, limiting travel to image
		// edge when scaled image is larger than viewport).
		transX = clampAxisTranslation(getMeasuredWidth(), scaledWidth, this.transX, -transX);
		transY = clampAxisTranslation(getMeasuredHeight(), scaledHeight, this.transY, -transY);

		// The matrix is only translated here; scale is untouched.
		drawMatrix.postTranslate(transX, transY);

		// Cancels any running snap or fling so it does not overwrite this pan on its next frame.
		clearAnimation();
		ViewRefresher.refresh(this);
		return true;
	}

	/**
	 * Get the scaled image rectangle
	 * The coordinate values will be based on the top left as the origin.
	 *
	 * @param childRect
	 * @return The rectangle on the canvas coinciding with the {@link Rect} parameter
	 */
	public RectF mapRect(Rect childRect) {
		// Matrix.M[SCALE/TRANS]_[Y/X]
		updateMatrixValues();
		// Map the left bound of the rectangle.
		float viewTransX = matrixValues[Matrix.MSCALE_X] * childRect.left;
		// Map the top bound of the rectangle.
		float viewTransY = matrixValues[Matrix.MSCALE_Y] * childRect.top;
		// Only scale and translation are applied, so the mapping holds while the matrix has no
		// rotation or skew. Example: scale 2, translate (10, 20), rect (5,5)-(15,25) maps to
		// (20,30)-(40,70).
		float viewPanelX = (childRect.left + childRect.width()) * matrixValues[Matrix.MSCALE_X];
		float viewPanelY = (childRect.top + childRect.height()) * matrixValues[Matrix.MSCALE_Y];
		// Translate points defining bounds of image
		if (matrixValues[Matrix.MTRANS_X] != 0) {
			viewTransX += matrixValues[Matrix.MTRANS_X];
		}
		if (matrixValues[Matrix.MTRANS_Y] != 0) {
			viewTransY += matrixValues[Matrix.MTRANS_Y];
		}
		if (matrixValues[Matrix.MTRANS_X] != 0) {
			viewPanelX += matrixValues[Matrix.MTRANS_X];
		}
		if (matrixValues[Matrix.MTRANS_Y] != 0) {
			viewPanelY += matrixValues[Matrix.MTRANS_Y];
		}
		return new RectF(viewTransX, viewTransY, viewPanelX, viewPanelY);
	}

	public float[] getTranslation() {
		return new float[]{transX, transY};
	}

	public int[] getImageSize() {
		return new int[]{imageWidth, imageHeight};
	}

	public float[] getScaledSize() {
		float[] scale = new float[2];
		// Uses the scale cached by the last updateMatrixValues call, which can lag behind the
		// matrix.
		float scaledWidth = imageWidth * this.scale;
		float scaledHeight = imageHeight * this.scale;
		scale[0] = scaledWidth;
		scale[1] = scaledHeight;

		return scale;
	}

	public float getScale() {
		return this.scale;

	}

	/**
	 * Responds to mouse wheel events.<br>
	 * <br>
	 * The vertical wheel zooms out when scrolled down and zooms in otherwise,
	 * around the pointer position.
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_SCROLL:
					// A wheel value of exactly 0 goes to zoomIn, which produces a factor of 1.
					if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
						zoomOut(event.getAxisValue(MotionEvent.AXIS_VSCROLL), event);
					} else {
						zoomIn(event.getAxisValue(MotionEvent.AXIS_VSCROLL), event);
					}
					return true;
			}
		}
		return false;
	}


	public boolean zoomIn(float zoomOut) {
		Log.e(LOG_TAG, "zoomIn: " + String.valueOf(zoomOut));

		// Scale factor per zoom step.
		float scaleStep = 1f;
		// Example: zoomOut = 1 gives a factor of 1.25 and 2 gives 1.5, before limitScaleFactor
		// clamps the result.
		float factor = 1f + (scaleStep * (zoomOut / 4));

		clearPivot();
		updateMatrixValues();
		// Distance between screen center and edge of image grid.
		float scaledWidth = imageWidth * scale;
		float scaledHeight = imageHeight * scale;
		float scaledCenterX = limitAxisDelta(getMeasuredWidth(),
				scaledWidth, transX, imageWidth / 2);
		float scaledCenterY = limitAxisDelta(getMeasuredHeight(),
				scaledHeight, transY, imageHeight / 2);

		// Translate to align the current pivot on screen center.
		if (pivotX != null && pivotY != null) {
			float panX = boundAxisTranslation(getMeasuredWidth(), scaledWidth, transX,
					scaledCenterX - pivotX);

			float panY = boundAxisTranslation(getMeasuredHeight(), scaledHeight, transY,
					scaledCenterY - pivotY);

			if (panX != 0 || panY != 0) {
				drawMatrix.postTranslate(panX, panY);
			}
		}

		// Scale to factor.
		factor = limitScaleFactor(getFitScale(), maxScale, scale, factor);

		// Scaling happens about the pivot point, so the pixel under it stays in place.
		drawMatrix.postScale(factor, factor, scaledCenterX, scaledCenterY);

		// Remember transformation values.
		pivotX = scaledCenterX;
		pivotY = scaledCenterY;

		clearAnimation();
		ViewRefresher.refresh(this);
		// Make sure the content is entirely within the viewport.
		snapToBounds();
		return true;
	}

	public boolean zoomOut(float zoomOut) {
		Log.e(LOG_TAG, "zoomOut: " + String.valueOf(zoomOut));

		// Scale factor per zoom step.
		float scaleStep = 1f;
		// The sign is flipped here, so a wheel value of -1 gives a factor of 1.25.
		float factor = 1f + (scaleStep * (-zoomOut / 4));

		clearPivot();
		updateMatrixValues();
		// Distance between screen center and edge of image grid.
		float scaledWidth = imageWidth * scale;
		float scaledHeight = imageHeight * scale;
		float scaledCenterX = limitAxisDelta(getMeasuredWidth(),
				scaledWidth, transX, imageWidth / 2);
		float scaledCenterY = limitAxisDelta(getMeasuredHeight(),
				scaledHeight, transY, imageHeight / 2);

		// Translate to align the current pivot on screen center.
		if (pivotX != null && pivotY != null) {
			float panX = boundAxisTranslation(getMeasuredWidth(), scaledWidth, transX,
					scaledCenterX - pivotX);
			float panY = boundAxisTranslation(getMeasuredHeight(), scaledHeight, transY,
					scaledCenterY - pivotY);

			if (panX != 0 || panY != 0) {
				drawMatrix.postTranslate(panX, panY);
			}
		}

		// Scale to factor.
		factor = limitScaleFactor(getFitScale(), maxScale, scale, factor);

		drawMatrix.postScale(factor, factor, scaledCenterX, scaledCenterY);

		// Remember transformation values.
		pivotX = scaledCenterX;
		pivotY = scaledCenterY;

		clearAnimation();
		ViewRefresher.refresh(this);
		// Make sure the content is entirely within the viewport.
		snapToBounds();
		return true;
	}
	public boolean zoomIn(float zoomOut, MotionEvent e) {
		logDebug("zoomIn: " + String.valueOf(zoomOut));

		// Scale factor per zoom step.
		float scaleStep = 1f;
		float factor = 1f + (scaleStep * (zoomOut / 4));

		clearPivot();
		updateMatrixValues();
		// Distance between screen center and edge of image grid.
		float scaledWidth = imageWidth * scale;
		float scaledHeight = imageHeight * scale;
		// The event's own coordinates are the pivot, in this view's coordinates.
		float scaledCenterX = limitAxisDelta(getMeasuredWidth(),
				scaledWidth, transX, e.getX());
		float scaledCenterY = limitAxisDelta(getMeasuredHeight(),
				scaledHeight, transY, e.getY());

		// Translate to align the current pivot on screen center.
		if (pivotX != null && pivotY != null) {
			float panX = boundAxisTranslation(getMeasuredWidth(), scaledWidth, transX,
					scaledCenterX - pivotX);

			float panY = boundAxisTranslation(getMeasuredHeight(), scaledHeight, transY,
					scaledCenterY - pivotY);

			if (panX != 0 || panY != 0) {
				drawMatrix.postTranslate(panX, panY);
			}
		}
		Log.e(LOG_TAG, "Scale Factor: " + String.valueOf(factor));
		// Scale to factor.
		factor = limitScaleFactor(getFitScale(), maxScale, scale, factor);

		drawMatrix.postScale(factor, factor, scaledCenterX, scaledCenterY);

		// Remember transformation values.
		pivotX = scaledCenterX;
		pivotY = scaledCenterY;

		clearAnimation();
		ViewRefresher.refresh(this);
		// Make sure the content is entirely within the viewport.
		snapToBounds();
		return true;
	}

	void clearPivot() {
		pivotX = null;
		pivotY = null;
	}

	public boolean zoomOut(float zoomOut, MotionEvent e) {
		logDebug("zoomOut: " + String.valueOf(zoomOut));

		// Scale factor per zoom step; the wheel value is already negative here.
		float scaleStep = 1f;
		// The wheel value is already negative here, so -1 gives a factor of 0.75.
		float factor = 1f + (scaleStep * (zoomOut / 4));

		clearPivot();
		updateMatrixValues();
		// Distance between screen center and edge of image grid.
		float scaledWidth = imageWidth * scale;
		float scaledHeight = imageHeight * scale;
		float scaledCenterX = limitAxisDelta(getMeasuredWidth(),
				scaledWidth, transX, e.getX());
		float scaledCenterY = limitAxisDelta(getMeasuredHeight(),
				scaledHeight, transY, e.getY());

		// Translate to align the current pivot on screen center.
		if (pivotX != null && pivotY != null) {
			float panX = boundAxisTranslation(getMeasuredWidth(), scaledWidth, transX,
					scaledCenterX - pivotX);
			float panY = boundAxisTranslation(getMeasuredHeight(), scaledHeight, transY,
					scaledCenterY - pivotY);

			if (panX != 0 || panY != 0) {
				drawMatrix.postTranslate(panX, panY);
			}
		}
		Log.e(LOG_TAG, "Scale Factor: " + String.valueOf(factor));
		// Scale to factor.
		factor = limitScaleFactor(getFitScale(), maxScale, scale, factor);

		drawMatrix.postScale(factor, factor, scaledCenterX, scaledCenterY);

		// Remember transformation values.
		pivotX = scaledCenterX;
		pivotY = scaledCenterY;

		clearAnimation();
		ViewRefresher.refresh(this);
		// Make sure the content is entirely within the viewport.
		snapToBounds();
		return true;
	}

	// Ensure that image content cannot be separated from the edges of the
	// viewport; if the image is smaller than the viewport along either axis,
	// align to the viewport center.
	void snapToBounds() {
		updateMatrixValues();

		// Compute the horizontal and vertical delta: This will be the distance
		// to travel to snap to the content to the viewport.
		float scaledWidth = imageWidth * scale;
		float scaledHeight = imageHeight * scale;
		float dx = clampAxisTranslation(getMeasuredWidth(), scaledWidth, transX, 0);
		float dy = clampAxisTranslation(getMeasuredHeight(), scaledHeight, transY, 0);

		// Avoid unintended tiny translation.
		if ((Math.abs(dx) < 1) && (Math.abs(dy) < 1)) {
			// Moves under one pixel on both axes are skipped to avoid a redraw loop from float
			// jitter.
			return;
		}

		float transToX = transX + dx;
		float transToY = transY + dy;

		// Start the animation to snap the bounds to the canvas.

		clearAnimation();
		ZoomAnimation zoomAnimation = new ZoomAnimation(scale, transToX, transToY);
		// With a duration of 0 the animation lands on the end values in its first frame. animating
		// blocks pan() until the animation ends or is cleared.
		zoomAnimation.setDuration(0);
		startAnimation(zoomAnimation);
		animating = true;
	}

	/**
	 * Pans the viewport so that the given rect is centered, if the mapped
	 * rect lies partly or fully outside the view.
	 *
	 * @param photo
	 * @param rect
	 */
	public static void centerOnRect(PhotoView photo, Rect rect) {
		RectF mapped = photo.mapRect(rect);
		float dx = computeCenterOffset(photo.getMeasuredWidth(), mapped.left, mapped.right - mapped.left);
		float dy = computeCenterOffset(photo.getMeasuredHeight(), mapped.top, mapped.bottom - mapped.top);
		if (mapped.left > photo.getMeasuredWidth() ||
				mapped.right > photo.getMeasuredWidth() ||
				mapped.top > photo.getMeasuredHeight() ||
				mapped.bottom > photo.getMeasuredHeight() ||
				mapped.left < 0 ||
				mapped.right < 0 ||
				mapped.top < 0 ||
				mapped.bottom < 0) {

			// pan() negates its arguments before applying them, so the offset is passed negated to
			// move the rect toward the center.
			photo.pan(-dx, -dy);

		}
	}

	public static float computeCenterOffset(int bound, float start, float length) {
		// bound/2 is integer division: a bound of 1001 gives 500.
		float result = (float)(bound / 2) - (start + (length / 2));
		return result;

	}


	public static boolean isPointNearRect(float x, float y, RectF frame, float margin) {
		// The margin is proportional to each coordinate, not absolute. Example: margin 0.1 with
		// left 200 gives 180 and right 400 gives 440. An edge at 0 gets no margin.
		float x1 = frame.left - (frame.left * margin);
		float y1 = frame.top - (frame.top * margin);
		float x2 = frame.right + (frame.right * margin);
		float y2 = frame.bottom + (frame.bottom * margin);
		if (x > x1 && x < x2 && y > y1 && y < y2) {
			return true;
		}
		return false;
	}

	// Animation to keep the scaled image in bounds after a zoom.
	class ZoomAnimation extends Animation {

		private float endScale;
		private float endX;
		private float endY;
		private float startScale;
		private float startX;
		private float startY;

		ZoomAnimation(float scale, float transX, float transY) {
			// Start values are read from the live matrix at construction time, so this must be
			// built just before startAnimation.
			updateMatrixValues();
			startScale = PhotoView.this.scale;
			startX = PhotoView.this.transX;
			startY = PhotoView.this.transY;

			endScale = scale;
			endX = transX;
			endY = transY;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			updateMatrixValues();

			if (interpolatedTime >= 1.0f) {
				// Transformation is complete, set end values.
				drawMatrix.getValues(matrixValues);
				matrixValues[Matrix.MSCALE_X] = endScale;
				matrixValues[Matrix.MSCALE_Y] = endScale;
				matrixValues[Matrix.MTRANS_X] = endX;
				matrixValues[Matrix.MTRANS_Y] = endY;

				drawMatrix.setValues(matrixValues);
				animating = false;
			} else {
				// Calculate a new scale value and apply it to the image matrix.
				float scale;
				// Divides by the current scale because postScale multiplies; the matrix ends at
				// the interpolated scale. The scale is taken about the origin, and the translation
				// is corrected afterward.
				scale = (startScale + (interpolatedTime * (endScale - startScale))) / PhotoView.this.scale;
				drawMatrix.postScale(scale, scale);
				// Get the matrix values resulting from the scaling operation.
				drawMatrix.getValues(matrixValues);
				float translateX = matrixValues[Matrix.MTRANS_X];
				float translateY = matrixValues[Matrix.MTRANS_Y];
				// Calculate new values for the new translation values.
				float deltaX = (startX + (interpolatedTime * (endX - startX))) - translateX;
				float deltaY = (startY + (interpolatedTime * (endY - startY))) - translateY;
				// Apply the new translation values.
				drawMatrix.postTranslate(deltaX, deltaY);
			}
			ViewRefresher.refresh(PhotoView.this);
		}
	}

	class FlingAnimation extends Animation {
		private FlingAnimation() {}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Animate fling operation.
			flinger.update(interpolatedTime);
			updateMatrixValues();
			// Flinger values are absolute translations, so only the difference from the current
			// translation is applied.
			float flingDeltaX = flinger.getCurrX() - transX;
			float flingDeltaY = flinger.getCurrY() - transY;
			drawMatrix.postTranslate(flingDeltaX, flingDeltaY);
			ViewRefresher.refresh(PhotoView.this);
		}
	}

	void logDebug(String str){
		Log.w(LOG_TAG, str);
		FileLogger.writeLog(str);
	}

	public TextLayout getSelection() {
		return this.selection;
	}

	public Rect getSelectionBounds() {
		// Requires a selection to be set first.
		return this.selection.getBounds();
	}
}
