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
   * paramScalar1 and light pixels get paramScalar2.
   */
  public static void recolorBitmap(Bitmap paramBitmap, boolean paramBoolean1, boolean paramBoolean2, Scalar paramScalar1, Scalar paramScalar2)
  {
    Mat localMat1 = new Mat(paramBitmap.getWidth(), paramBitmap.getHeight(), CvType.CV_8UC4);
    Utils.bitmapToMat(paramBitmap, localMat1);
    if (paramBoolean1)
    {
      localMat1.convertTo(localMat1, -1, 2.0D, 0.0D);
      Utils.matToBitmap(localMat1, paramBitmap);
      return;
    }
    if (paramBoolean2)
    {
      Mat localMat10 = new Mat(localMat1.rows(), localMat1.cols(), localMat1.type());
      Imgproc.cvtColor(localMat1, localMat10, 7);
      Imgproc.medianBlur(localMat10, localMat10, 3);
      Utils.matToBitmap(localMat10, paramBitmap);
      return;
    }
    Mat localMat2 = new Mat(localMat1.rows(), localMat1.cols(), localMat1.type());
    Imgproc.cvtColor(localMat1, localMat2, 7);
    Imgproc.medianBlur(localMat2, localMat2, 3);
    // Mean-based binary threshold over a 101-pixel block with offset 17. A pixel becomes 255 when
    // it is above its local mean minus 17, and 0 otherwise.
    Imgproc.adaptiveThreshold(localMat2, localMat2, 255.0D, 0, 0, 101, 17.0D);
    Mat localMat3 = new Mat();
    Mat localMat4 = new Mat();
    Scalar localScalar1 = new Scalar(0.0D);
    Scalar localScalar2 = new Scalar(0.0D);
    // The two masks select the 0 and 255 pixels of the thresholded image, so every pixel is
    // recolored.
    Core.inRange(localMat2, localScalar1, localScalar2, localMat3);
    Core.inRange(localMat2, new Scalar(255.0D), new Scalar(255.0D), localMat4);
    localMat1.setTo(paramScalar1, localMat3);
    localMat1.setTo(paramScalar2, localMat4);
    Utils.matToBitmap(localMat1, paramBitmap);
  }
  
  /**
   * The Mat has 1.5 times paramInt1 rows, which fits a luminance plane followed by half-size
   * chroma data. Type 8 is Otsu's method, and the result is scaled into the range [0, 1). For
   * example, a threshold of 128 gives 0.5.
   */
  public static double computeOtsuThreshold(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    Mat localMat = new Mat(paramInt1 + paramInt1 / 2, paramInt2, CvType.CV_8UC1);
    localMat.put(0, 0, paramArrayOfByte);
    double d = Imgproc.threshold(localMat, localMat, 0.0D, 255.0D, 8);
    Log.e("cvOTSU:", String.valueOf(d));
    return d / 256.0D;
  }
  
  public static void runAsync(Activity paramActivity, Callback paramCallback)
  {
    new OpenCvLoaderTask(paramCallback).execute(new Void[0]);
  }
  
  /**
   * Mode 0 and any unknown mode leave the bitmap unchanged. The bitmap is modified in place, so it
   * must be mutable.
   */
  public static void applyFilterMode(int paramInt, Bitmap paramBitmap)
  {
    switch (paramInt)
    {
    case 0: 
    default: 
      return;
    case 1: 
      recolorBitmap(paramBitmap, true, false, null, null);
      return;
    case 2: 
      recolorBitmap(paramBitmap, false, false, BLACK, WHITE);
      return;
    case 3: 
      recolorBitmap(paramBitmap, false, false, WHITE, BLACK);
      return;
    case 4: 
      recolorBitmap(paramBitmap, false, false, BLACK, YELLOW);
      return;
    case 5: 
      recolorBitmap(paramBitmap, false, false, YELLOW, BLACK);
      return;
    case 6: 
      recolorBitmap(paramBitmap, false, false, BLACK, GREEN);
      return;
    case 7: 
      recolorBitmap(paramBitmap, false, false, GREEN, BLACK);
      return;
    case 8: 
      recolorBitmap(paramBitmap, false, false, BLUE, YELLOW);
      return;
    case 9: 
      recolorBitmap(paramBitmap, false, false, YELLOW, BLUE);
      return;
    case 10: 
      recolorBitmap(paramBitmap, false, true, null, null);
      return;
    }
  }
  
  /**
   * An unknown mode gives an empty string.
   */
  public static String getFilterName(Activity paramActivity, int paramInt)
  {
    String str = "";
    switch (paramInt)
    {
    case 0: 
      str = paramActivity.getString(R.string.original);
      break;
    case 1: 
      str = paramActivity.getString(R.string.highContrast);
      break;
    case 2: 
      str = paramActivity.getString(R.string.blackOnWhite);
      break;
    case 3: 
      str = paramActivity.getString(R.string.whiteOnBlack);
      break;
    case 4: 
      str = paramActivity.getString(R.string.blackOnYellow);
      break;
    case 5: 
      str = paramActivity.getString(R.string.yellowOnBlack);
      break;
    case 6: 
      str = paramActivity.getString(R.string.blackOnGreen);
      break;
    case 7: 
      str = paramActivity.getString(R.string.greenOnBlack);
      break;
    case 8: 
      str = paramActivity.getString(R.string.blueOnYellow);
      break;
    case 9: 
      str = paramActivity.getString(R.string.yellowOnBlue);
      break;
    case 10: 
      str = paramActivity.getString(R.string.Gray);
      break;
    default: 
      break;
    }
    return str;
  }
  
  public static Bitmap rotateBitmap(int paramInt, Bitmap paramBitmap)
  {
    Matrix localMatrix = new Matrix();
    localMatrix.postRotate(paramInt);
    return Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);
  }
  
  /**
   * The bitmap is decoded as mutable ARGB_8888 so that applyFilterMode can write into it.
   */
  public static Bitmap decodeBitmapFile(String paramString)
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    localOptions.inMutable = true;
    return BitmapFactory.decodeFile(paramString, localOptions);
  }
  
  public static abstract interface Callback
  {
    public abstract void onFinished();
  }
}
