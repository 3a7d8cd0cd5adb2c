/*
 * Displays images from the child folders of a public pictures album, one folder at a time, and
 * persists the current folder and image positions in reader settings. The constructor restores the
 * saved indexes, lists the folders and the current folder's images through loadFolders, clamps the
 * indexes and then shows either the image or a no-images state. The navigation methods change the
 * indexes and then either show an image directly or call reload, which lists everything again and
 * advances with next. The loaded flag and both indexes are static, so all instances share them,
 * and saveState writes them back after most changes.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.ToneGenerator;
import android.os.Environment;
import android.util.Log;
import android.view.View;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryLayout {
    private static final String TAG = "LoadModeLayout";

    /**
     * Subdirectory of the public pictures directory whose child folders listFolders returns.
     */
    String    albumDir = "PageReader";
    /**
     * Set by nextFolder and previousFolder from the folder name followed by an image name without
     * its extension; getCaption returns it only while images are loaded.
     */
    String    caption = "";
    Activity  activity;
    Bitmap    bitmap;
    PhotoView imageView;

    /**
     * Folders of the album in the order listFolders returns them; folderIndex points into this
     * list.
     */
    List<File>  folders;
    /**
     * Entries of the folder at folderIndex, replaced on each loadFolders call; imageIndex points
     * into this list.
     */
    List<File>  images;

    /**
     * These are static, so the flag and both indexes outlive any single instance; most public
     * methods return early while imagesLoaded is false.
     */
    static boolean   imagesLoaded = false;
    static int       imageIndex;
    static int       folderIndex;
    /**
     * Display name of the image last shown, derived in showImage.
     */
    private String   currentName;

    /**
     * A host activity implements this to be called back through notifyRefresh after a caption is
     * saved.
     */
    public interface Refreshable {
        void onRefresh();
    }

    public GalleryLayout(Context context, PhotoView imageView) {
        this.activity  = (Activity) context;
        this.imageView = imageView;

        // The restored indexes may point past the lists that loadFolders builds, which is why
        // clampIndexes runs after it.
        imageIndex  = ReaderSettings.loadState(activity).loadImageIndex;
        folderIndex = ReaderSettings.loadState(activity).folderIndex;

        loadFolders();
        clampIndexes();

        if (imagesLoaded) {
            showImage(images.get(imageIndex));
        } else {
            showNoImages();
        }

        saveState();
    }

    /**
     * Pulls both indexes into range: an index at or past its list's size becomes size - 1, and a
     * negative index becomes 0. If a list is null, the access throws and that index is reset to 0.
     * For an empty list, size - 1 is -1, which the final checks raise to 0. Example: with 5 images
     * and imageIndex 7, the index becomes 4. The result is then persisted.
     */
    private void clampIndexes() {
        try {
            if (folderIndex >= folders.size()) {
                folderIndex = folders.size() - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            folderIndex = 0;
        }
        try {
            if (imageIndex >= images.size()) {
                imageIndex = images.size() - 1;
            }
        }
        catch (Exception e) {
            imageIndex = 0;
        }
        if (folderIndex < 0) folderIndex = 0;
        if (imageIndex <  0) imageIndex  = 0;
        saveState();
    }

    public void showImage(File file) {
        if (!imagesLoaded) return;
        // The previous bitmap is freed before the next one is decoded, so only one decoded bitmap
        // is held at a time.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        String path = file.getAbsolutePath();
        bitmap = BitmapUtils.decodeBitmapFile(path);

        // A result of 0 covers both an upright image and unreadable metadata, so in either case
        // the bitmap is used as decoded.
        if(getExifRotation(file.getAbsolutePath()) != 0){
            bitmap = BitmapUtils.rotateBitmap(getExifRotation(file.getAbsolutePath()), bitmap);
        }
        imageView.setImageBitmap(bitmap);

        // Name shown is the file name from its first "I", without extension; a name with no "I"
        // is shown whole.
        currentName = file.getName();
        currentName = currentName.substring(Math.max(0, currentName.indexOf("I")));
        currentName = FileUtils.stripExtension(currentName);

        // The caption view is optional in the layout; when present, it shows the name and also
        // carries it as its tag.
        CaptionView captionView = (CaptionView) activity.findViewById(ResourceIds.captionId);
        if (captionView != null) {
            captionView.setText(currentName);
            captionView.setTag( currentName);
        }
        // The buttons are refreshed after every image change so that their state matches the new
        // index.
        updateButtons();
    }

    /**
     * Makes all four navigation buttons visible and tags them with their action strings. It then
     * hides the image pair and clears its tags when the folder holds fewer than two entries, and
     * does the same for the folder pair when there are fewer than two folders. It does nothing
     * when images is null or when TouchUtils.hasCbrDataFile returns true.
     */
    private void updateButtons() {
        if(images == null) {
            return;
        }

        if (!TouchUtils.hasCbrDataFile()) {
            NavButton prevFolder = (NavButton) activity.findViewById(ResourceIds.prevFolderId);
            NavButton prevImage = (NavButton) activity.findViewById(ResourceIds.prevImageId);
            NavButton nextFolder = (NavButton) activity.findViewById(ResourceIds.nextFolderId);
            NavButton nextImage = (NavButton) activity.findViewById(ResourceIds.nextImageId);

            prevImage.setVisibility(View.VISIBLE);
            nextImage.setVisibility(View.VISIBLE);
            prevFolder.setVisibility(View.VISIBLE);
            nextFolder.setVisibility(View.VISIBLE);

            prevImage.setTag(activity.getString(R.string.PREV_IMAGE));
            nextImage.setTag(activity.getString(R.string.NEXT_IMAGE));
            prevFolder.setTag(activity.getString(R.string.PREV_FOLDER));
            nextFolder.setTag(activity.getString(R.string.NEXT_FOLDER));

            if (images.size() == 1 || images.size() == 0) {
                prevImage.setVisibility(View.INVISIBLE);
                nextImage.setVisibility(View.INVISIBLE);
                prevImage.setTag("");
                nextImage.setTag("");
            }
            else if (imageIndex >= images.size() - 1 && images.size() > 2) {
                nextImage.setVisibility(View.VISIBLE);
                nextImage.setTag(activity.getString(R.string.NEXT_IMAGE));
            }
            else if (imageIndex == 0 && images.size() > 2) {
                prevImage.setVisibility(View.VISIBLE);
                prevImage.setTag(activity.getString(R.string.PREV_IMAGE));
            }


            if (folders.size() == 1 || folders.size() == 0) {
                prevFolder.setVisibility(View.INVISIBLE);
                nextFolder.setVisibility(View.INVISIBLE);
                prevFolder.setTag("");
                nextFolder.setTag("");
            }
            else if (folderIndex >= folders.size() - 1) {
                nextFolder.setVisibility(View.VISIBLE);
                nextFolder.setTag(activity.getString(R.string.NEXT_FOLDER));
            }
            else if (folderIndex == 0) {
                prevFolder.setVisibility(View.VISIBLE);
                prevFolder.setTag(activity.getString(R.string.PREV_FOLDER));
            }
        }
    }

    /**
     * Height equal to width counts as landscape, because the test is height <= width.
     */
    static boolean isLandscape(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if(height <= width) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the EXIF orientation tag to the degrees the image must be rotated to appear upright,
     * for the three pure rotations only. Any other tag value, including the mirrored orientations,
     * gives 0, and so does a file whose metadata cannot be read.
     */
    static int getExifRotation(String filePath) {

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif == null) {
            return 0;
        }
        // A missing tag defaults to normal and so gives 0.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                degrees = 0;
        }
        return degrees;
    }

    /**
     * Advances one image and wraps from the last to the first. Example: with 3 images, index 2
     * becomes 3, which equals the size and wraps to 0. reload relies on this step, because its
     * callers set imageIndex to -1 so that next lands on index 0.
     */
    public void next() {
        if (!imagesLoaded) return;
        ++imageIndex;
        if (imageIndex == images.size()) {
            imageIndex = 0;
        }
        // clampIndexes also persists the new index.
        clampIndexes();

        File file = images.get(imageIndex);
        if (file != null) {
            showImage(file);
        }
    }

    /**
     * Steps back one image and wraps from the first to the last. With 3 images, index 0 becomes -1
     * and then 2.
     */
    public void previous() {
        if (!imagesLoaded) return;
        --imageIndex;
        if (imageIndex == -1) {
            imageIndex = images.size() - 1;
        }
        clampIndexes();
        File file = images.get(imageIndex);
        showImage(file);
    }

    /**
     * Writes a note named after the current display name with a .txt suffix. It then copies the
     * current image into the pictures directory under its own file name and notifies the host
     * activity.
     */
    public void saveCaption() {
        if (!imagesLoaded) return;

        String dir = PathUtils.getPicturesDir(activity);
        File picture  = images.get(imageIndex);
        String path = picture.getAbsolutePath();

        NoteWriter.writeNote(String.format("%s.txt", currentName));
        FileUtils.copyFile(path, dir + File.separator + picture.getName());
        
        notifyRefresh();
    }

    public String deleteCurrent() {
        if (!imagesLoaded) return activity.getString(R.string.NO_IMAGES);

        File picture = images.get(imageIndex);
        picture.delete();
        // The message is built before reload, because reload shows another image and overwrites
        // currentName.
        String message = activity.getString( R.string.DELETED_IMAGE) + " " + currentName;
        // The picture that followed now sits at this index, and reload steps on to it.
        --imageIndex;
        reload();
        return message;
    }

    /**
     * Lists the album folders and the entries of the folder at folderIndex, and sets imagesLoaded
     * from the result. A null or empty folder list leads to the no-images state. An empty folder
     * after the first one is deleted, and previousFolder then moves back through reload. If the
     * only folder is empty, it is deleted and the no-images state is shown.
     */
    void loadFolders() {
        folders = listFolders();
        if (folders == null) {
            imagesLoaded = false;
            showNoImages();
            return;
        }
        if (folders.size() == 0) {
            imagesLoaded = false;
            showNoImages();
            return;
        }
        
        File galleryfolder = null;

        // Only the upper bound is pulled in here; clampIndexes handles the rest of the range after
        // loading.
        if (folderIndex >= folders.size()) {
            folderIndex = folders.size() - 1;
        }
        try {
            galleryfolder = folders.get(folderIndex);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, e.getMessage());
        }

        if (galleryfolder != null) {
            images = listImages(galleryfolder);
        }

        // previousFolder returns at once while imagesLoaded is false, so it moves back only if an
        // earlier load had succeeded.
        if (folderIndex > 0 && images.size() == 0) {
            if (galleryfolder != null) {
                galleryfolder.delete();
            }
            previousFolder();
            Log.e(TAG, "Empty folder");
            saveState();
            return;
        }


        if (folders.size() == 1 && images.size() == 0) {
            Log.e(TAG, "No images");
            folders.get(folderIndex).delete();
            imagesLoaded = false;
            showNoImages();
        } else {
            imagesLoaded = true;
        }

        saveState();
    }

    /**
     * Beeps, clears the image and sets the caption to the no-images text. Unless a CBR data file
     * is present, it also blanks all five navigation buttons and tags them with that text.
     */
    void showNoImages() {
        playBeep();
        if (imageView != null) {
            imageView.setImageResource(android.R.color.transparent);
        }
        CaptionView captionView = (CaptionView) activity.findViewById(ResourceIds.captionId);
        if (captionView != null) {
            captionView.setText(activity.getString(R.string.NO_IMAGES));
            captionView.setTag(activity.getString( R.string.NO_IMAGES));
        }
        if (!TouchUtils.hasCbrDataFile()) {
            NavButton prevFolder = (NavButton) activity.findViewById(ResourceIds.prevFolderId);
            NavButton prevImage = (NavButton) activity.findViewById(ResourceIds.prevImageId);
            NavButton extraNav = (NavButton) activity.findViewById(ResourceIds.extraNavId);
            NavButton nextFolder = (NavButton) activity.findViewById(ResourceIds.nextFolderId);
            NavButton nextImage = (NavButton) activity.findViewById(ResourceIds.nextImageId);

            List<NavButton> navButtons = new ArrayList<NavButton>();
            navButtons.add(prevFolder);
            navButtons.add(prevImage);
            navButtons.add(extraNav);
            navButtons.add(nextFolder);
            navButtons.add(nextImage);
            for (NavButton btn : navButtons) {
                btn.setTag(activity.getString(R.string.NO_IMAGES));
                btn.setImageResource(android.R.color.transparent);
            }
        }
    }

    void playBeep() {
        // A volume of 100 is the top of ToneGenerator's 0 to 100 range.
        ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    /**
     * onRefresh is called only when images are loaded and the activity implements Refreshable.
     */
    public void notifyRefresh() {
        if (!imagesLoaded) return;
        if (activity instanceof Refreshable) {
            ((Refreshable) activity).onRefresh();
        }
    }

    public int getImageIndex() {
        return imageIndex;
    }

    /**
     * Moves to the next folder, wrapping from the last to the first, and builds the caption before
     * reload shows the folder's first image. The folder and image lookups are each wrapped, so a
     * missing entry only logs an error and leaves the caption partly built.
     */
    public void nextFolder() {
        if(!imagesLoaded) return;
        ++folderIndex;
        imageIndex = 0;
        // Example: with 4 folders, index 3 becomes 4, which equals the size and wraps to 0.
        if (folderIndex == folders.size()) {
            folderIndex = 0;
            imageIndex = 0;
        }
        clampIndexes();

        caption = "";
        try {
            caption = folders.get(folderIndex).getName();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            caption += FileUtils.stripExtension(
                    images.get(imageIndex).getName());
        } catch (Exception e) {Log.e(TAG, e.getMessage());}

        // reload calls next, which steps from -1 to the first image of the new folder.
        imageIndex = -1;
        reload();
    }

    /**
     * Mirrors nextFolder in the other direction. It then sets imageIndex to -1 so that reload's
     * call to next lands on index 0.
     */
    public void previousFolder() {
        if(!imagesLoaded) return;
        --folderIndex;
        imageIndex = 0;
        // Example: with 4 folders, index 0 becomes -1 and wraps to 3.
        if (folderIndex == -1) {
            folderIndex = folders.size() - 1;
            imageIndex  = 0;
        }
        clampIndexes();

        caption = "";
        try {
            caption = folders.get(folderIndex).getName();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            caption += FileUtils.stripExtension(
                    images.get(imageIndex).getName());
        } catch (Exception e) { Log.e(TAG,e.getMessage());}

        imageIndex = -1;
        reload();
    }

    /**
     * The order matters here: the lists are rebuilt first so that next indexes the fresh list.
     * Callers set imageIndex one below the image they want shown.
     */
    public void reload() {
        loadFolders();
        next();
    }

    /**
     * Reads the stored state, overwrites only the two indexes and writes it back, so the other
     * stored fields keep their values.
     */
    public void saveState() {
        ViewState viewState = ReaderSettings.loadState(activity);
        viewState.loadImageIndex = imageIndex;
        viewState.folderIndex = folderIndex;
        ReaderSettings.saveState(activity, viewState);
    }

    /**
     * Returns null when the album listing is null, which loadFolders treats as no images;
     * otherwise it returns FileUtils.pruneEmptyDirs applied to the listing.
     */
    List<File> listFolders() {
        File[] files = FileUtils.listPublicFiles(Environment.DIRECTORY_PICTURES,albumDir);

        if (files == null) {
            return null;
        }

        return FileUtils.pruneEmptyDirs(files);
    }

    /**
     * Adds every entry of the folder without filtering by type, in the order listFiles returns
     * them, which File does not guarantee to be sorted.
     */
    List<File> listImages(File rootDir) {
        File[] files = rootDir.listFiles();
        List<File> imageFiles = new ArrayList<File>();
        for (File file : files) {
            imageFiles.add(file);
        }
        return imageFiles;
    }

    /**
     * Returns the no-images string in place of a name while nothing is loaded.
     */
    public String getCurrentName() {
        if (!imagesLoaded) {
           return activity.getString(R.string.NO_IMAGES);
        }
        return currentName;
    }

    public String getCaption() {
        if(!imagesLoaded) {
            return activity.getString(R.string.NO_IMAGES);
        }
        return caption;
    }

    boolean hasImages() {
        return imagesLoaded;
    }
}
