/*
 * Callback interface: onFileAction reports a path with its FileAction, and onComplete signals
 * completion.
 */
package app.util;

/**
 * 文件操作处理
 */

public interface FileOperationHandler
{
    void onComplete();
    void onFileAction(final String path, final FileAction action);
    public enum FileAction {
        CREATE_DIRECTORIES,
        COPY_FILE,
        SKIP_FILE
    }
}
