/*
 * Recolors bitmaps in place with OpenCV and supplies the image helpers around that. An integer
 * mode goes through applyFilterMode to one of three recolorBitmap paths: a contrast boost,
 * smoothed gray, or two-color thresholding with the RGBA Scalar colors declared here.
 * getFilterName maps the same integers to display strings, so the two switches must stay in step
 * when a mode is added. decodeBitmapFile produces the mutable ARGB_8888 bitmaps that the in-place
 * recoloring writes back into. rotateBitmap and computeOtsuThreshold work on their own, the latter
 * on a raw frame buffer that holds luminance first.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.CvType;
import org.opencv.imgproc.Imgproc;

public class BitmapUtils
{
  public static final Scalar BLACK;
  public static final Scalar BLUE;
  public static final Scalar GREEN;
  /**
   * Mode codes 0 to 10 are shared by applyFilterMode and getFilterName. Any other value leaves the
   * bitmap untouched and gets an empty name.
   */
  public static final int MODE_BLACK_ON_GREEN = 6;
  public static final int MODE_BLACK_ON_WHITE = 2;
  public static final int MODE_BLACK_ON_YELLOW = 4;
  public static final int MODE_BLUE_ON_YELLOW = 8;
  public static final int MODE_GRAY = 10;
  public static final int MODE_GREEN_ON_BLACK = 7;
  public static final int MODE_HIGH_CONTRAST = 1;
  public static final int MODE_ORIGINAL = 0;
  public static final int MODE_WHITE_ON_BLACK = 3;
  public static final int MODE_YELLOW_ON_BLACK = 5;
  public static final int MODE_YELLOW_ON_BLUE = 9;
  public static final Scalar RED = new Scalar(255.0D, 0.0D, 0.0D, 255.0D);
  public static final Scalar WHITE;
  public static final Scalar YELLOW;
  private static final String LOG_TAG = "UtilsOpenCV";
  
  /**
   * Each color is opaque RGBA with channels from 0 to 255. This is the channel order
   * Utils.bitmapToMat gives for ARGB_8888 bitmaps, so setTo writes these values directly as bitmap
   * pixels.
   */
  static
  {
    WHITE = new Scalar(255.0D, 255.0D, 255.0D, 255.0D);
    BLACK = new Scalar(0.0D, 0.0D, 0.0D, 255.0D);
    YELLOW = new Scalar(255.0D, 255.0D, 0.0D, 255.0D);
    GREEN = new Scalar(0.0D, 255.0D, 0.0D, 255.0D);
    BLUE = new Scalar(0.0D, 0.0D, 255.0D, 255.0D);
  }
  
  /**
   * The first flag doubles each channel (values saturate at 255) and returns early. The second
   * flag produces gray output. Otherwise, after an adaptive threshold, dark pixels get
   * darkColor and light pixels get lightColor.
   */
  public static void recolorBitmap(Bitmap bitmap, boolean highContrast, boolean gray, Scalar darkColor, Scalar lightColor)
  {
    Mat mat = new Mat(bitmap.getWidth(), bitmap.getHeight(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    if (highContrast)
    {
      // Alpha is doubled too, but it is already 255 and stays 255. A red value of 100 becomes 200,
      // and a value of 200 saturates at 255.
      mat.convertTo(mat, -1, 2.0D, 0.0D);
      Utils.matToBitmap(mat, bitmap);
      return;
    }
    if (gray)
    {
      Mat grayMat = new Mat(mat.rows(), mat.cols(), mat.type());
      Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_RGB2GRAY);
      // An aperture-3 median removes single-pixel noise while keeping edges.
      Imgproc.medianBlur(grayMat, grayMat, 3);
      // matToBitmap expands the one-channel gray result into the bitmap's four channels.
      Utils.matToBitmap(grayMat, bitmap);
      return;
    }
    Mat thresholded = new Mat(mat.rows(), mat.cols(), mat.type());
    Imgproc.cvtColor(mat, thresholded, Imgproc.COLOR_RGB2GRAY);
    Imgproc.medianBlur(thresholded, thresholded, 3);
    // A pixel becomes 255 when it is brighter than the mean of its 101×101 neighbourhood minus 17,
    // and 0 otherwise. With a local mean of 150, a pixel of 140 turns white (140 > 133) and a
    // pixel of 120 turns black. The offset of 17 keeps a flat background white.
    Imgproc.adaptiveThreshold(thresholded, thresholded, 255.0D, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 101, 17.0D);
    Mat darkMask = new Mat();
    Mat lightMask = new Mat();
    // The thresholded image holds only 0 and 255, so these two masks split every pixel between
    // them. As a result, every original color is overwritten by one of the two setTo calls.
    Core.inRange(thresholded, new Scalar(0.0D), new Scalar(0.0D), darkMask);
    Core.inRange(thresholded, new Scalar(255.0D), new Scalar(255.0D), lightMask);
    mat.setTo(darkColor, darkMask);
    mat.setTo(lightColor, lightMask);
    Utils.matToBitmap(mat, bitmap);
  }
  
  /**
   * The Mat has 1.5 times height rows, which fits a luminance plane followed by half-size
   * chroma data. THRESH_OTSU is Otsu's method, and the result is scaled into the range [0, 1). For
   * example, a threshold of 128 gives 0.5.
   */
  public static double computeOtsuThreshold(byte[] data, int height, int width)
  {
    // data must supply at least width × (height + height/2) bytes. For 640×480 the Mat is 720 rows
    // of 640.
    Mat mat = new Mat(height + height / 2, width, CvType.CV_8UC1);
    mat.put(0, 0, data);
    double threshold = Imgproc.threshold(mat, mat, 0.0D, 255.0D, Imgproc.THRESH_OTSU);
    Log.e("cvOTSU:", String.valueOf(threshold));
    return threshold / 256.0D;
  }
  
  /**
   * Starts OpenCvLoaderTask with the callback and returns without waiting for it.
   */
  public static void runAsync(Activity activity, Callback callback)
  {
    new OpenCvLoaderTask(callback).execute(new Void[0]);
  }
  
  public static void applyFilterMode(int mode, Bitmap bitmap)
  {
    // MODE_ORIGINAL and unknown codes share the same early return, which leaves the bitmap
    // unchanged. The null colors passed for high contrast and gray are never read, because those
    // paths return before the thresholding step.
    switch (mode)
    {
    case MODE_ORIGINAL:
    default:
      return;
    case MODE_HIGH_CONTRAST:
      recolorBitmap(bitmap, true, false, null, null);
      return;
    case MODE_BLACK_ON_WHITE:
      recolorBitmap(bitmap, false, false, BLACK, WHITE);
      return;
    case MODE_WHITE_ON_BLACK:
      recolorBitmap(bitmap, false, false, WHITE, BLACK);
      return;
    case MODE_BLACK_ON_YELLOW:
      recolorBitmap(bitmap, false, false, BLACK, YELLOW);
      return;
    case MODE_YELLOW_ON_BLACK:
      recolorBitmap(bitmap, false, false, YELLOW, BLACK);
      return;
    case MODE_BLACK_ON_GREEN:
      recolorBitmap(bitmap, false, false, BLACK, GREEN);
      return;
    case MODE_GREEN_ON_BLACK:
      recolorBitmap(bitmap, false, false, GREEN, BLACK);
      return;
    case MODE_BLUE_ON_YELLOW:
      recolorBitmap(bitmap, false, false, BLUE, YELLOW);
      return;
    case MODE_YELLOW_ON_BLUE:
      recolorBitmap(bitmap, false, false, YELLOW, BLUE);
      return;
    case MODE_GRAY:
      recolorBitmap(bitmap, false, true, null, null);
      return;
    }
  }
  
  /**
   * The Activity is used only to resolve R.string resources. Each case mirrors a branch of
   * applyFilterMode.
   */
  public static String getFilterName(Activity activity, int mode)
  {
    String name = "";
    switch (mode)
    {
    case MODE_ORIGINAL:
      name = activity.getString(R.string.original);
      break;
    case MODE_HIGH_CONTRAST:
      name = activity.getString(R.string.highContrast);
      break;
    case MODE_BLACK_ON_WHITE:
      name = activity.getString(R.string.blackOnWhite);
      break;
    case MODE_WHITE_ON_BLACK:
      name = activity.getString(R.string.whiteOnBlack);
      break;
    case MODE_BLACK_ON_YELLOW:
      name = activity.getString(R.string.blackOnYellow);
      break;
    case MODE_YELLOW_ON_BLACK:
      name = activity.getString(R.string.yellowOnBlack);
      break;
    case MODE_BLACK_ON_GREEN:
      name = activity.getString(R.string.blackOnGreen);
      break;
    case MODE_GREEN_ON_BLACK:
      name = activity.getString(R.string.greenOnBlack);
      break;
    case MODE_BLUE_ON_YELLOW:
      name = activity.getString(R.string.blueOnYellow);
      break;
    case MODE_YELLOW_ON_BLUE:
      name = activity.getString(R.string.yellowOnBlue);
      break;
    case MODE_GRAY:
      name = activity.getString(R.string.Gray);
      break;
    default:
      break;
    }
    return name;
  }
  
  public static Bitmap rotateBitmap(int degrees, Bitmap bitmap)
  {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    // Passing filter=true smooths the result with bilinear sampling. createBitmap sizes the output
    // to the rotated bounds, so at 90 degrees a 640×480 source yields a 480×640 bitmap.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
  
  public static Bitmap decodeBitmapFile(String path)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // recolorBitmap writes its result back into the same bitmap through matToBitmap, so the bitmap
    // must be mutable and ARGB_8888. decodeFile returns null when the file can't be decoded.
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    options.inMutable = true;
    return BitmapFactory.decodeFile(path, options);
  }
  
  public static interface Callback
  {
    void onFinished();
  }
}
