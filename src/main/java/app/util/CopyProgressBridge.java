/*
 * Turns file-operation events into progress updates on a FileCopyTask. Each action becomes a
 * one-element status message passed to postProgress, and each completion advances the task's
 * progress counter by one.
 */
package app.util;

class CopyProgressBridge implements FileOperationHandler {
   final FileCopyTask task;

   CopyProgressBridge(FileCopyTask task) {
      this.task = task;
   }

   @Override
   public void onFileAction(final String fileName, final FileAction action) {
      // Any action other than the two compared here is reported as a skip of the named file.
      task.postProgress(new String[] {
         action == FileOperationHandler.FileAction.CREATE_DIRECTORIES
            ? "Creating directories"
            : action == FileOperationHandler.FileAction.COPY_FILE
            ? "Copying " + fileName
            : "Skipping " + fileName
      });
   }

   @Override
   public void onComplete() {
      task.incrementProgress();
   }

}
