package app.util;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

/**
 * Copies the OCR engine's data files, shipped as assets in the folder ".abbyyocr", into the
 * engine's data folder. A file already there with the same size is skipped.
 */
class CopyWorker {
    static final String ASSET_DIR = ".abbyyocr";

    private final Activity activity;
    private final FileOperationHandler handler;
    private final OcrPaths paths;

    CopyWorker(Activity activity, FileOperationHandler handler, OcrPaths paths, StartupConfig config) {
        this.activity = activity;
        this.handler = handler;
        this.paths = paths;
    }

    private String[] assetFiles() {
        try {
            String[] files = activity.getAssets().list(ASSET_DIR);
            // list may return null. An empty array makes both counting and copying see no files.
            return files != null ? files : new String[0];
        } catch (IOException e) {
            // A failed listing counts as no files.
            return new String[0];
        }
    }

    int countFiles() {
        return assetFiles().length;
    }

    /** Reports each file and one completion for it, then one completion for the whole copy. */
    void copyAll() {
        AssetManager assets = activity.getAssets();
        // The handler hears of the folder before it is made.
        handler.onFileAction(paths.getDataDir(), FileOperationHandler.FileAction.CREATE_DIRECTORIES);
        new File(paths.getDataDir()).mkdirs();
        for (String name : assetFiles()) {
            File target = new File(paths.getDataDir(), name);
            long size;
            try {
                // openFd fails on compressed assets. Size -1 never equals a file length, so such
                // files are always copied.
                size = assets.openFd(ASSET_DIR + "/" + name).getLength();
            } catch (IOException compressed) {
                size = -1;
            }
            if (target.length() == size) {
                handler.onFileAction(name, FileOperationHandler.FileAction.SKIP_FILE);
            } else {
                handler.onFileAction(name, FileOperationHandler.FileAction.COPY_FILE);
                FileUtils.copyAsset(assets, ASSET_DIR + "/" + name, target.getPath());
            }
            // One completion per file plus one at the end. With 3 files the handler gets 4 calls,
            // while countFiles returns 3.
            handler.onComplete();
        }
        handler.onComplete();
    }
}
