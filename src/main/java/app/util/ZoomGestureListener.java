/*
 * Turns gestures on a PhotoView into taps, pans and pinch zooms by changing its drawMatrix
 * directly. Each pan or scale step first refreshes the view's cached scale and translation with
 * updateMatrixValues, limits the change with PhotoView's static helpers, then cancels any running
 * animation and requests a redraw. During a pinch, the previous focus point is kept in pivotX and
 * pivotY so that moving fingers also pans; onScaleBegin clears it. When a pinch ends out of
 * bounds, a short ZoomAnimation moves the image back and sets animating, and scrolling is then
 * ignored while that flag stays set.
 */
package app.util;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.Animation;

class ZoomGestureListener extends GestureHandler.GestureCallbacks
{
    final PhotoView photoView;
    ZoomGestureListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (photoView.controlsListener != null) {
            photoView.controlsListener.onSingleTap(e);
        }
        // The custom listener is notified first, then performClick fires ordinary click listeners
        // and accessibility events and supplies the return value.
        return photoView.performClick();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (photoView.controlsListener != null) {
            photoView.controlsListener.onLongPress(e);
        }
        photoView.performLongClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are consumed but change nothing.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Returns false while the snap-back animation runs, so a scroll cannot fight the
        // animation.
        if (photoView.animating) {
            return false;
        }
        
        photoView.updateMatrixValues();
        float effectiveWidth = photoView.imageWidth * photoView.scale;
        float effectiveHeight = photoView.imageHeight * photoView.scale;

        // The detector's distances are the previous position minus the current one, so they are
        // negated to get the direction the content should move.
        float transX = PhotoView.clampAxisTranslation(photoView.getMeasuredWidth(), effectiveWidth, photoView.transX, -dx);
        float transY = PhotoView.clampAxisTranslation(photoView.getMeasuredHeight(), effectiveHeight, photoView.transY, -dy);
        photoView.drawMatrix.postTranslate(transX, transY);

        photoView.clearAnimation();
        ViewRefresher.refresh(photoView);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // With no pivot stored, the first onScale of a new pinch only scales, and later calls also
        // pan by how far the focus moved.
        photoView.pivotX = null;
        photoView.pivotY = null;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        photoView.updateMatrixValues();
        float effectiveWidth  = photoView.imageWidth  * photoView.scale;
        float effectiveHeight = photoView.imageHeight * photoView.scale;

        float x = PhotoView.limitAxisDelta(photoView.getMeasuredWidth(), effectiveWidth, photoView.transX, detector.getFocusX());
        float y = PhotoView.limitAxisDelta(photoView.getMeasuredHeight(), effectiveHeight, photoView.transY, detector.getFocusY());
        if (photoView.pivotX != null && photoView.pivotY != null) {
            // Pans by the focus movement since the previous scale event, limited by
            // boundAxisTranslation.
            float movedX = PhotoView.boundAxisTranslation(photoView.getMeasuredWidth(),  effectiveWidth,  photoView.transX, x - photoView.pivotX);
            float movedY = PhotoView.boundAxisTranslation(photoView.getMeasuredHeight(), effectiveHeight, photoView.transY, y - photoView.pivotY);
            if (movedX != 0 || movedY != 0) {
                photoView.drawMatrix.postTranslate(movedX, movedY);
            }
        }

        // limitScaleFactor bounds the factor using the fit scale as the lower limit and maxScale
        // as the upper one.
        float s = PhotoView.limitScaleFactor(photoView.getFitScale(), photoView.maxScale, photoView.scale, detector.getScaleFactor());
        // Scaling about the focus point keeps that point fixed on screen while the image grows or
        // shrinks around it.
        photoView.drawMatrix.postScale(s, s, x, y);
        photoView.pivotX = x;
        photoView.pivotY = y;

        photoView.clearAnimation();
        ViewRefresher.refresh(photoView);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        photoView.updateMatrixValues();
        float effectiveWidth = photoView.imageWidth * photoView.scale;
        float effectiveHeight = photoView.imageHeight * photoView.scale;

        float dx = PhotoView.clampAxisTranslation(photoView.getMeasuredWidth(), effectiveWidth, photoView.transX, 0);
        float dy = PhotoView.clampAxisTranslation(photoView.getMeasuredHeight(), effectiveHeight, photoView.transY, 0);
        // Offsets below one pixel on both axes are left as they are, so no animation starts for
        // them.
        if (Math.abs(dx) >= 1 || Math.abs(dy) >= 1) {
            float toX = photoView.transX + dx;
            float toY = photoView.transY + dy;
            // snap back into bounds

            photoView.clearAnimation();// cancel any previous animation
            Animation anim = photoView.new ZoomAnimation(photoView.scale, toX, toY);
            anim.setDuration(200);
            photoView.startAnimation(anim);
            // animating is set right after starting the animation, so the next onScroll is already
            // blocked.
            photoView.animating = true;
        }
    }

}
