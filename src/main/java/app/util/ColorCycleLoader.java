/*
 * Draws a looping indicator into a view's bounds. While running, each draw() fills the bounds with
 * a phase color, scales circles out from the center in staggered phases of a 2000 ms cycle, and
 * posts another invalidate so frames keep coming. stop() records a stop time, and for the next
 * second the same frame is drawn into a layer clipped to a centered strip whose half-width follows
 * the interpolated elapsed fraction. When idle, setProgress() values in (0, 1] draw a static
 * center circle instead.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/** Draws expanding rings that cycle through four colors while running. */
final class ColorCycleLoader {

  /**
   * One loop is split into four 25% phases of 500 ms each; RESET_DELAY_MS is the length of the
   * post-stop phase.
   */
  private static final int CYCLE_MS = 2000;
  private static final int RESET_DELAY_MS = 1000;

  private static final int COLOR_A = 0xb3000000;
  private static final int COLOR_B = 0x4d000000;
  private static final int COLOR_C = 0x80000000;
  private static final int COLOR_D = 0x1a000000;

  private static final Interpolator interpolator = new LoaderInterpolator();

  private final Paint paint = new Paint();
  private final RectF layerBounds = new RectF();
  private Rect bounds = new Rect();

  private View view;
  private long startTime;
  private long stopTime;
  private boolean running;
  private float progress;

  private int colorOne;
  private int colorTwo;
  private int colorThree;
  private int colorFour;

  public ColorCycleLoader(View view) {
    this.view = view;
    colorOne = COLOR_A;
    colorTwo = COLOR_C;
    colorThree = COLOR_B;
    colorFour = COLOR_D;
  }

  void setColors(int one, int two, int three, int four) {
    colorOne = one;
    colorTwo = two;
    colorThree = three;
    colorFour = four;
  }

  void setProgress(float progress) throws Throwable {
    this.progress = progress;
    startTime = 0;
    ViewRefresher.postInvalidateOnAnimation(view, bounds.left, bounds.top, bounds.right, bounds.bottom);
  }

  void start() {
    if (!running) {
      progress = 0f;
      startTime = AnimationUtils.currentAnimationTimeMillis();
      running = true;
      view.postInvalidate();
    }
  }

  void stop() {
    if (running) {
      progress = 0f;
      stopTime = AnimationUtils.currentAnimationTimeMillis();
      running = false;
      view.postInvalidate();
    }
  }

  boolean isAnimating() {
    // Stays true after stop() until draw() clears stopTime once the reset window has passed.
    return running || stopTime > 0;
  }

  void draw(Canvas canvas) throws Throwable {
    final int width = bounds.width();
    final int height = bounds.height();
    final int centerX = width / 2;
    final int centerY = height / 2;
    boolean isReset = false;

    int state = canvas.save();
    canvas.clipRect(bounds);
    try {
      if (running || stopTime > 0) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Example: 4700 ms since start gives loopCount 2, loopTime 700 and percent 35. That picks
        // a colorOne background, a colorTwo circle at input 0.70 and a colorThree circle at input
        // 0.20.
        long loopTime = (now - startTime) % CYCLE_MS;
        long loopCount = (now - startTime) / CYCLE_MS;
        float percent = (float) loopTime / (CYCLE_MS / 100f);

        if (!running) {
          // The millis check below returns before the modulo could wrap, so 400 ms after stop
          // gives resetTime 40 and a fraction of 0.4.
          float resetTime = ((float) ((now - stopTime) % RESET_DELAY_MS) / (RESET_DELAY_MS / 100f));
          long millis = now - stopTime;
          if (millis >= RESET_DELAY_MS) {
            // Clearing stopTime ends isAnimating(), and the return skips the invalidate, so no
            // further frames are requested; the finally block still restores the canvas.
            stopTime = 0;
            return;
          }
          float resetPencent = resetTime / 100f;

          float radius = ((float) (width / 2)) * interpolator.getInterpolation(resetPencent);
          layerBounds.set(centerX - radius, 0, centerX + radius, height);

          canvas.saveLayerAlpha(layerBounds, 0, 0);
          isReset = true;
        }

        // The first cycle always uses colorOne as the background, whatever the phase.
        if (loopCount == 0) {
          // Start with first color.
          canvas.drawColor(colorOne);
        } else if (percent >= 00 && percent < 25) {
          canvas.drawColor(colorFour);
        } else if (percent >= 25 && percent < 50) {
          canvas.drawColor(colorOne);
        } else if (percent >= 50 && percent < 75) {
          canvas.drawColor(colorTwo);
        } else {
          canvas.drawColor(colorThree);
        }

        // Each circle's input runs from 0 to 1 over half a cycle, and the windows overlap, so two
        // or three circles are drawn at once.
        if (percent >= 0 && percent <= 25) {
          drawRing(canvas, centerX, centerY, colorOne, (2f * (percent + 25)) / 100f);
        }
        if (percent >= 0 && percent <= 50) {
          drawRing(canvas, centerX, centerY, colorTwo, (2f * percent) / 100f);
        }
        if (percent >= 25 && percent <= 75) {
          drawRing(canvas, centerX, centerY, colorThree, (2f * (percent - 25)) / 100f);
        }
        if (percent >= 50 && percent <= 100) {
          drawRing(canvas, centerX, centerY, colorFour, (2f * (percent - 50f)) / 100f);
        }
        if (percent >= 75 && percent <= 100) {
          drawRing(canvas, centerX, centerY, colorOne, (2f * (percent - 75)) / 100f);
        }

        // Restoring to the first save pops the reset layer. The code then re-saves and clips, so
        // the center circle is drawn outside that layer.
        if (progress > 0 && isReset) {
          canvas.restoreToCount(state);
          state = canvas.save();
          canvas.clipRect(bounds);
          drawCenterCircle(canvas, centerX, centerY);
        }

        ViewRefresher.postInvalidateOnAnimation(view, bounds.left, bounds.top, bounds.right, bounds.bottom);
      } else if (progress > 0 && progress <= 1.0) {
        drawCenterCircle(canvas, centerX, centerY);
      }
    } finally {
      canvas.restoreToCount(state);
    }
  }

  private void drawCenterCircle(Canvas canvas, int centerX, int centerY) {
    paint.setColor(colorOne);
    // Example: 200-pixel-wide bounds with progress 0.5 give a radius of 50.
    canvas.drawCircle(centerX, centerY, (bounds.width() / 2) * progress, paint);
  }

  /**
   * Draws a circle whose radius is the passed x (half the width), scaled about the center by the
   * interpolated progress.
   */
  private void drawRing(Canvas canvas, float x, float y, int color, float progress) {
    paint.setColor(color);
    canvas.save();
    canvas.translate(x, y);
    float s = interpolator.getInterpolation(progress);
    canvas.scale(s, s);
    canvas.drawCircle(0f, 0f, x, paint);
    canvas.restore();
  }

  void setBounds(int left, int top, int right, int bottom) {
    bounds.left = left;
    bounds.top = top;
    bounds.right = right;
    bounds.bottom = bottom;
  }

}
