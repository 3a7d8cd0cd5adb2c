package app.util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every File and List call below goes through reflection; each inner catch rethrows getCause() so
 * the target's own exception, such as an IOException, surfaces instead of the reflective wrapper.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";


    /**
     * Returns false when the copy fails with an Exception; a Throwable that is not an Exception is
     * rethrown.
     */
    public static boolean copyAsset(AssetManager assetManager,
                                    String fromAssetPath, String toPath) throws Throwable {
        try {
            InputStream in = assetManager.open(fromAssetPath);

            Object outFile;
            try {
                Class<?>[] paramTypes = new Class<?>[] {String.class};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {toPath};
                Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
                outFile = constructor.newInstance(args);
            } catch (Throwable e) {
                // getCause() is null for exceptions not raised by the target call, and throwing
                // null raises a NullPointerException instead.
                throw e.getCause();
            }
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("createNewFile", paramTypes);
                // Any existing file at toPath is kept; the FileOutputStream below truncates it
                // before writing.
                method.invoke(outFile, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            OutputStream out = new FileOutputStream(toPath);

            // Streams are closed only on success; on a failed copy both stay open.
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies byte for byte, overwriting toFile; false on any Exception during the copy.
     */
    public static boolean copyFile(String fromFile, String toFile) throws Throwable {
        File sourceLocation;
        try {
            Class<?>[] paramTypes = new Class<?>[] {String.class};
            Class<?> clazz = Class.forName("java.io.File");
            Object[] args = new Object[] {fromFile};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            sourceLocation = (File) constructor.newInstance(args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        try {
            InputStream in = new BufferedInputStream(
                    new FileInputStream(sourceLocation));

            Object outFile;
            try {
                Class<?>[] paramTypes = new Class<?>[] {String.class};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {toFile};
                Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
                outFile = constructor.newInstance(args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("createNewFile", paramTypes);
                method.invoke(outFile, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            OutputStream out = new FileOutputStream(toFile);

            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read
        // in each pass.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns null when the directory does not exist or cannot be listed, so callers must check
     * before iterating.
     */
    public static File[] listPublicFiles(String typeDir, String targetDir) throws Throwable {
        Object baseDir;
        try {
            Class<?>[] paramTypes = new Class<?>[] {String.class};
            Class<?> clazz = Class.forName("android.os.Environment");
            Object[] args = new Object[] {typeDir};
            Method method = clazz.getMethod("getExternalStoragePublicDirectory", paramTypes);
            baseDir = method.invoke(null, args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        File cmpDir;
        try {
            Class<?>[] paramTypes = new Class<?>[] {Class.forName("java.io.File"), String.class};
            Class<?> clazz = Class.forName("java.io.File");
            Object[] args = new Object[] {baseDir, targetDir};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            cmpDir = (File) constructor.newInstance(args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        boolean exists;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.io.File");
            Object[] args = new Object[] {};
            Method method = clazz.getMethod("exists", paramTypes);
            exists = (Boolean) method.invoke(cmpDir, args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        File[] files = null;
        if (exists) {
            try {
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("listFiles", paramTypes);
                    files = (File[]) method.invoke(cmpDir, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
            } catch (Exception ignored) { }
        }
        return files;
    }

    /**
     * Keeps only directory entries whose reported length is above zero; listing must not be null.
     */
    public static File[] filterNonEmptyDirs(File[] listing) throws Throwable {
        List<File> dirs;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.util.ArrayList");
            Object[] args = new Object[] {};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            dirs = (List) constructor.newInstance(args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        for (File dir : listing) {
            boolean isDirectory;
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("isDirectory", paramTypes);
                isDirectory = (Boolean) method.invoke(dir, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            if (isDirectory) {
                long length;
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("length", paramTypes);
                    length = (Long) method.invoke(dir, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                // This tests the length File reports for the directory entry itself, not a count
                // of its contents.
                if (length > 0L) {
                    try {
                        Class<?>[] paramTypes = new Class<?>[] {Object.class};
                        Class<?> clazz = Class.forName("java.util.List");
                        Object[] args = new Object[] {dir};
                        Method method = clazz.getMethod("add", paramTypes);
                        method.invoke(dirs, args);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }
                }
            }
        }
        File[] dirsFiltered;
        int size;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.util.List");
            Object[] args = new Object[] {};
            Method method = clazz.getMethod("size", paramTypes);
            size = (Integer) method.invoke(dirs, args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        dirsFiltered = (File[]) Array.newInstance(File.class, size);
        // The list size is read again on each pass; it cannot change here, so it matches the array
        // size from above.
        for (int i = 0; i < (Integer)List.class.getMethod("size", new Class[]{}).invoke(dirs, new Object[]{}); i++) {
            try {
                Class<?>[] paramTypes = new Class<?>[] {int.class};
                Class<?> clazz = Class.forName("java.util.List");
                Object[] args = new Object[] {i};
                Method method = clazz.getMethod("get", paramTypes);
                dirsFiltered[i] = (File) method.invoke(dirs, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
        }
        return dirsFiltered;
    }

    /**
     * Highest numeric suffix among the names, e.g. IMAGE_3.jpg and IMAGE_12.jpg give 12. An empty
     * array makes Collections.max throw NoSuchElementException, and a name without a numeric final
     * token throws NumberFormatException.
     */
    public static int maxSuffix(String[] filenames) throws Throwable {
        Collection<Integer> suffixes;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.util.ArrayList");
            Object[] args = new Object[] {};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            suffixes = (Collection) constructor.newInstance(args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        for (String currName : filenames) {
            int dirInt = parseSuffix(currName);
            try {
                Class<?>[] paramTypes = new Class<?>[] {Object.class};
                Class<?> clazz = Class.forName("java.util.List");
                Object[] args = new Object[] {dirInt};
                Method method = clazz.getMethod("add", paramTypes);
                method.invoke(suffixes, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
        }
        return Collections.max(suffixes);
    }

    /**
     * Takes the text after the last underscore once the extension is removed, e.g. "IMAGE_7.jpg"
     * gives 7.
     */
    public static int parseSuffix(String fileName) {
        String[] tokens = stripExtension(fileName).split("_");
        return Integer.parseInt(tokens[tokens.length-1]);
    }

    /**
     * Gives the full month name in the default locale plus the day with no leading zero, e.g.
     * "March_5".
     */
    public static String currentMonthDay() {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        String monthName = monthFormat.format(new Date());
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String dayName = dayFormat.format(new Date());
        // Drops a leading zero so "05" becomes "5" while "15" stays as it is.
        if(dayName.substring(0,1).contains("0"))
            dayName = dayName.substring(1,2);
        return monthName + "_" + dayName;
    }

    /**
     * Create a file for saving image
     */
    public static File createImageFile() {
        try {
            File imageFile = null;
            String monthDay = currentMonthDay();

            // get the path to the external image directory
            Object picDirName = Class.forName("android.os.Environment").getField("DIRECTORY_PICTURES").get(null);
            Object picDir;
            try {
                Class<?>[] paramTypes = new Class<?>[] {String.class};
                Class<?> clazz = Class.forName("android.os.Environment");
                Object[] args = new Object[] {picDirName};
                Method method = clazz.getMethod("getExternalStoragePublicDirectory", paramTypes);
                picDir = method.invoke(null, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            // File.separator keeps the day folder nested below the app folder, e.g.
            // "PageReader/March_5".
            String targetDir = "PageReader" + Class.forName("java.io.File").getField("separator").get(null).toString();

            targetDir += monthDay;
            File cmpDir;
            try {
                Class<?>[] paramTypes = new Class<?>[] {Class.forName("java.io.File"), String.class};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {picDir, targetDir};
                Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
                cmpDir = (File) constructor.newInstance(args);
            } catch (Throwable e) {
                throw e.getCause();
            }

            String imageName;

            Object fileList;
            try {
                fileList = Class.forName("java.io.File").getMethod("list", null).invoke(cmpDir, null);
            } catch (Throwable e) {
                throw e.getCause();
            }
            // list() returns null when the folder does not exist yet, so numbering starts at 1.
            if (fileList == null) {
                imageName = "IMAGE_1";
                Log.e(TAG, imageName);
            } else {
                String[] names;
                try {
                    names = (String[]) Class.forName("java.io.File").getMethod("list", null).invoke(cmpDir, null);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                if (names.length == 0) {
                    imageName = "IMAGE_1";
                } else {
                    // Numbering continues past the highest existing suffix, so a gap such as 1 and
                    // 3 gives 4, not 2. Any file in the folder whose name lacks a numeric suffix
                    // makes this throw.
                    imageName = "IMAGE_" + (maxSuffix(names) + 1);
                    Log.e(TAG, imageName);
                }
            }
            boolean dirExists;
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("exists", paramTypes);
                dirExists = (Boolean) method.invoke(cmpDir, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            // The folder is made only after the name is chosen; a mkdirs failure is printed and
            // the method carries on.
            if (!dirExists) {
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("mkdirs", paramTypes);
                    method.invoke(cmpDir, args);
                } catch (Throwable e) {
                    try {
                        throw e.getCause();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            try {
                String imagePath = imageName + ".jpg";
                try {
                    Class<?>[] paramTypes = new Class<?>[] {Class.forName("java.io.File"), String.class};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {cmpDir, imagePath};
                    Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
                    imageFile = (File) constructor.newInstance(args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean fileExists;
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("exists", paramTypes);
                fileExists = (Boolean) method.invoke(imageFile, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            // An existing file with the chosen name is deleted, so the caller always gets a path
            // with nothing at it.
            if (fileExists) {
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("delete", paramTypes);
                    method.invoke(imageFile, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
            }

            return imageFile;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions escape although the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes empty directories and returns the others; listing must not be null.
     */
    public static List<File> pruneEmptyDirs(File[] listing) throws Throwable {
        List<File> dirs;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.util.ArrayList");
            Object[] args = new Object[] {};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            dirs = (List) constructor.newInstance(args);
        } catch (Throwable e) {
            throw e.getCause();
        }
        for (File dir : listing) {
            String[] s;
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("list", paramTypes);
                s = (String[]) method.invoke(dir, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
            // list() returns null for an entry that is not a readable directory, which throws
            // here.
            if (s.length == 0) {
                Object absoluteFile;
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("getAbsoluteFile", paramTypes);
                    absoluteFile = method.invoke(dir, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                Log.e(TAG, "Deleted empty: " + absoluteFile);
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("delete", paramTypes);
                    // The outcome of delete is not checked, so a failed delete still counts as
                    // removed and the entry is left out of the result.
                    method.invoke(dir, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
            } else {
                Object absoluteFile;
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("getAbsoluteFile", paramTypes);
                    absoluteFile = method.invoke(dir, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                Log.e(TAG, "Non empty: " + absoluteFile);
                try {
                    Class<?>[] paramTypes = new Class<?>[] {Object.class};
                    Class<?> clazz = Class.forName("java.util.List");
                    Object[] args = new Object[] {dir};
                    Method method = clazz.getMethod("add", paramTypes);
                    method.invoke(dirs, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
            }
        }
        return dirs;
    }

    /**
     * Removes text from the last dot on, so "a.b.jpg" gives "a.b"; a name without a dot is
     * returned as is.
     */
    public static String stripExtension (String str) {
        if (str == null) return null;
        int pos = str.lastIndexOf(".");
        if (pos == -1) return str;
        return str.substring(0, pos);
    }

    // Rethrows any throwable without it having to be declared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
