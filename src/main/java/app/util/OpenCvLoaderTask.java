/*
 * Loads OpenCV through OpenCvInitializer on a background thread, then tells the callback on the UI
 * thread that it has finished. The callback runs whether or not loading succeeded; a failure is
 * only logged.
 */
package app.util;

import android.os.AsyncTask;
import android.util.Log;

class OpenCvLoaderTask extends AsyncTask< Void, Integer, Void >
{
	private final BitmapUtils.Callback callback;
	
	OpenCvLoaderTask(final BitmapUtils.Callback callback)
	{
		super();
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(final Void... params)
	{
		return loadOpenCv(params);
	}

	@Override
	protected void onPostExecute(final Void result)
	{
		onLoaded(result);
	}
	
	protected Void loadOpenCv(final Void... params) {
		if (!OpenCvInitializer.init()) {
			Log.e("UtilsOpenCV", "OpenCV failed to load");
			return null;
		}
		return null;
	}
	
	protected void onLoaded(final Void image)
	{
		callback.onFinished();
	}
}
