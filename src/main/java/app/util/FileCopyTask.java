/*
 * Copies files in the background with a CopyWorker, then loads native libraries from the same
 * OcrPaths. The constructor wires the worker to a CopyProgressBridge, which calls back into
 * postProgress and incrementProgress. onPreExecute creates a progress dialog only when there are
 * files to copy, and doInBackground copies only when that dialog exists. At the end the dialog is
 * dismissed, and an activity that implements CopyCompletionListener is told the work is done.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public class FileCopyTask extends AsyncTask<Void, String, Void> {
   Activity  activity;
   ProgressDialog  progressDialog;
   CopyWorker worker;
   int       progress;
   NativeLibLoader installer;
   OcrPaths source;

   /**
    * Field initializers run before the constructor body, so this bridge already exists when the
    * worker is built with it.
    */
   private FileOperationHandler listener = new CopyProgressBridge(this);

   public interface CopyCompletionListener {
      void onComplete();
   }

   public FileCopyTask(Activity activity, OcrPaths ocrPaths) {
      this.activity = activity;
      StartupConfig config = new StartupConfig();

      worker = new CopyWorker(activity, listener, ocrPaths, config);
      this.source = ocrPaths;
   }

   // Shows a progress dialog when there are files to copy.
   @Override
   protected void onPreExecute() {
      int numFiles = worker.countFiles();
      // With nothing to copy, progressDialog stays null, and doInBackground reads that null as the
      // signal to skip copying.
      if (numFiles == 0) {
         progressDialog = null;
         return;
      }

      progressDialog = new ProgressDialog(activity);
      progressDialog.setIndeterminate(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setTitle(activity.getString(R.string.INITIALIZING) + "...");
      progressDialog.setMessage(activity.getString(R.string.PLEASE_WAIT)+ "...");
      progressDialog.setCancelable(false);
      progressDialog.setProgress(0);
      // One progress step more than the number of files.
      progressDialog.setMax(numFiles + 1);
      progressDialog.show();
   }

   @Override
   protected Void doInBackground(Void... params) {
      if (progressDialog != null){
         resetProgress();
         worker.copyAll();
      }
      // This runs whether or not any files were copied.
      NativeLibLoader.loadNativeLibs(source);
      return null;
   }

   @Deprecated
   @Override
   protected void onProgressUpdate(String... progress) {}

   @Override
   protected void onPostExecute(Void unused) {
      if (progressDialog != null) {
         progressDialog.dismiss();
      }
      // Only an activity that implements the interface gets the callback; any other activity is
      // left alone.
      if (activity instanceof CopyCompletionListener) {
         ((CopyCompletionListener)activity).onComplete();
      }
   }

   // Gives classes of this package access to the protected publishProgress.
   final void postProgress(String... values) {
      publishProgress(values);
   }

   private void resetProgress() {
      progress = 0;
      progressDialog.setProgress(0);
   }

   /**
    * Each finished file adds one step. With 3 files the maximum is 4, so after all three the bar
    * stops at 3 of 4.
    */
   final void incrementProgress() {
      ++progress;
      progressDialog.setProgress(progress);
   }
}
