/*
 * Recolors a page bitmap off the UI thread with one of eleven filters picked by the static
 * filterIndex, then hands the result to a listener and can speak the filter's name. onPreExecute
 * shows a progress dialog, doInBackground filters a mutable ARGB_8888 copy in applyFilter, and
 * onPostExecute passes the result to showResult, which dismisses the dialog and clears the
 * processing flag. The static flag is shared by all instances, so a task started while another
 * runs returns null and only dismisses its own dialog. Each constructor overwrites the shared
 * filterIndex.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import static app.util.BitmapUtils.BLACK;
import static app.util.BitmapUtils.BLUE;
import static app.util.BitmapUtils.GREEN;
import static app.util.BitmapUtils.WHITE;
import static app.util.BitmapUtils.YELLOW;
import static app.util.BitmapUtils.recolorBitmap;

// Runs all the color filters in an AsyncTask.
// If still processing, just return.
public class PageFilterTask extends AsyncTask<Bitmap, Integer, Bitmap> {

	/**
	 * This is set on the background thread in applyFilter and cleared on the UI thread in
	 * showResult.
	 */
	static boolean processing = false;
	/**
	 * Both switches read this shared index. A negative value matches no case, so the bitmap comes
	 * back unchanged and the spoken name is empty.
	 */
	static int filterIndex = 0;
	private static final String logTag = null;
	Activity activity;
	FilterListener listener;
	SpeechWrapper speechController;
	private boolean speakOnFinish;
	ProgressDialog progressDialog;

	public interface FilterListener {
		public void onProcessing(Activity activity, Bitmap bitmap);
		public void onProcessed(Activity activity, Bitmap bitmap);
	}

	public PageFilterTask(Activity act, FilterListener listener,
                          int filterIndex, boolean speakOnFinish) {

		this.activity = act;
		this.speechController = SpeechWrapper.getInstance(activity);
		this.listener = listener;
		this.speakOnFinish = speakOnFinish;
		// A task constructed before an earlier one runs changes which filter the earlier task
		// applies.
		PageFilterTask.filterIndex = filterIndex;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.LOADING_LAYOUT_TEXTVIEW));
		progressDialog.setCancelable(false);
		// Not-touch-modal and not-focusable let touches and keys outside the dialog reach the
		// activity, and clearing dim-behind keeps the page visible.
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		progressDialog.show();
	}

	@Override
	protected Bitmap doInBackground(Bitmap... params) {
		return applyFilter(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showResult(result);
	}


	protected Bitmap applyFilter(Bitmap... params) {

		// Null tells showResult that another task is mid-run; the flag is left alone so the
		// running task still clears it.
		if (processing) {
			return null;
		}

		processing = true;
		// The filter works on a mutable copy of the input, not on the input passed in.
		Bitmap bitmap = params[0].copy(Bitmap.Config.ARGB_8888, true);

		try {

			// The index wraps, for example 11 becomes 0 (no change), and it is stored back so
			// showResult names it as the original.
			if (filterIndex >= 11) {
				filterIndex = 0;
			}

			// Case 0 returns the copy untouched. Cases 1 and 10 pass only boolean flags, while
			// cases 2 to 9 pass a pair of colors with both flags false.
			switch(filterIndex) {

				case 0:  {
					// do nothing
					break;
				}
				case 1:  {
					recolorBitmap(bitmap, true, false, null, null);
					break;
				}
				case 2:  {
					recolorBitmap(bitmap, false, false, BLACK, WHITE);
					break;
				}
				case 3:  {
					recolorBitmap(bitmap, false, false, WHITE, BLACK);
					break;
				}
				case 4:  {
					recolorBitmap(bitmap, false, false, BLACK, YELLOW);
					break;
				}
				case 5:  {
					recolorBitmap(bitmap, false, false, YELLOW, BLACK);
					break;
				}
				case 6:  {
					recolorBitmap(bitmap, false, false, BLACK, GREEN);
					break;
				}
				case 7:  {
					recolorBitmap(bitmap, false, false, GREEN, BLACK);
					break;
				}
				case 8: {
					recolorBitmap(bitmap, false, false, BLUE, YELLOW);
					break;
				}
				case 9: {
					recolorBitmap(bitmap, false, false, YELLOW, BLUE);
					break;
				}
				case 10: {
					recolorBitmap(bitmap, false, true, null, null);
				}
			}

		} catch (Exception e) {
			// If recolorBitmap throws, the partly recolored copy is still returned and shown.
			e.printStackTrace();
		}

		return bitmap;
	}

	protected void showResult(Bitmap bitmap) {

		// Null comes only from a run that was skipped because another task was processing.
		if (bitmap == null) {
			Log.e(logTag, "Still processing");
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return;
		}

		if (listener != null) {
			listener.onProcessed(activity, bitmap);
		}

		// Speech in progress is cut off even when speakOnFinish is false.
		if (speechController.isSpeaking()) {
			speechController.stopSpeaking();
		}

		String filterName = "";
		switch(PageFilterTask.filterIndex) {

			case 0: {
				filterName = activity.getResources().getString(R.string.original);
				break;
			}
			case 1: {
				filterName = activity.getResources().getString(R.string.highContrast);
				break;
			}
			case 2: {
				filterName = activity.getResources().getString(R.string.blackOnWhite);
				break;
			}
			case 3: {
				filterName = activity.getResources().getString(R.string.whiteOnBlack);
				break;
			}
			case 4: {
				filterName = activity.getResources().getString(R.string.blackOnYellow);
				break;
			}
			case 5: {
				filterName = activity.getResources().getString(R.string.yellowOnBlack);
				break;
			}
			case 6: {
				filterName = activity.getResources().getString(R.string.blackOnGreen);
				break;
			}
			case 7: {
				filterName = activity.getResources().getString(R.string.greenOnBlack);
				break;
			}
			case 8: {
				filterName = activity.getResources().getString(R.string.blueOnYellow);
				break;
			}
			case 9: {
				filterName = activity.getResources().getString(R.string.yellowOnBlue);
				break;
			}
			case 10: {
				filterName = activity.getResources().getString(R.string.Gray);
				break;
			}
		}

		if (speakOnFinish) {
			speechController.speak(filterName, "");
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// The flag is cleared only after the listener and speech, so a task started from
		// onProcessed would be refused.
		processing = false;
	}
}
