/*
 * Helpers for files on Android storage: building paths under the external storage root and its
 * public folders, reading and writing text files line by line, copying assets and files, listing
 * and pruning folders, and choosing the next numbered image file in a per-day folder. Many file
 * and collection operations are called through reflection on java.io.File, java.util.List and
 * android.os.Environment. When such a call fails, the catch rethrows the cause through
 * sneakyThrow, so checked exceptions can leave methods that do not declare them. The text read and
 * write helpers instead catch IOException, log it under LOG_TAG, and report failure through a
 * partial or empty list or a false result. createImageFile chains the naming helpers:
 * currentMonthDay names the folder, and maxSuffix with parseSuffix and stripExtension picks the
 * next number.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import android.content.res.AssetManager;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * File System utility class.
 * 
 */
public class FileUtils {
    /**
     * Log tag for the line reading and writing helpers and createFile; the copy, image and prune
     * helpers log under TAG instead.
     */
    public static final String LOG_TAG = "RaltedexUtilityFile";
    // --------------------------------------------------------------------------
    // OBJECT CREATION
    // --------------------------------------------------------------------------
    /**
     * Private constructor.
     */
    private FileUtils() {
    }
    // --------------------------------------------------------------------------
    // FILE HANDLING
    // --------------------------------------------------------------------------
    /**
     * Returns a file with the given name within the root of the external storage.
     * 
     * @param fileName
     *            the actual filename
     * @return the file within the external storage
     */
    @SuppressWarnings({ "unchecked" })
    public static File externalFile(String fileName) {
      // Builds only a path from the absolute external storage root and the given name; nothing is
      // created or checked on disk.
      java.lang.Object storageDir;
      try {
        // A static method, so it is invoked with a null receiver.
        storageDir = Class.forName("android.os.Environment").getMethod("getExternalStorageDirectory").invoke(null); 
      } catch (Throwable e) { 
        // For a failed invoke the cause is the exception the invoked method itself threw, and it
        // is rethrown without wrapping.
        throw sneakyThrow(e.getCause()); 
      } 
      java.lang.Object absolutePath;
      try {
        absolutePath = Class.forName("java.io.File").getMethod("getAbsolutePath").invoke(storageDir); 
      } catch (Throwable e) { 
        throw sneakyThrow(e.getCause()); 
      } 
      try {
        // Uses the File(String parent, String child) constructor, so root R and name n give the
        // path R/n.
        return (java.io.File) Class.forName("java.io.File").getDeclaredConstructor(String.class, String.class).newInstance(absolutePath, fileName);
      } catch (Throwable e) {
        throw sneakyThrow(e.getCause()); 
      }
    }
    /**
     * Returns a file with the given name within a public directory of the external storage.
     * 
     * @param fileName
     *            the actual filename
     * @param fileFolder
     *            the type of the public storage directory in which the file will be located
     * @return the file within the public storage directory
     */
    @SuppressWarnings({ "unchecked" })
    public static File publicStorageFile(String fileName, String fileFolder) {
      // fileFolder is the type string passed to getExternalStoragePublicDirectory; the result is
      // that folder joined with fileName, and nothing is created on disk.
      java.lang.Object folder;
      try {
        folder = Class.forName("android.os.Environment").getMethod("getExternalStoragePublicDirectory", String.class).invoke(null, fileFolder);
      } catch (Throwable e) {
        throw sneakyThrow(e.getCause());
      } 
      try {
        return (java.io.File) Class.forName("java.io.File").getDeclaredConstructor(Class.forName("java.io.File"), String.class).newInstance(folder, fileName);
      } catch (Throwable e) {
        throw sneakyThrow(e.getCause());
      }
    }
    /**
     * Returns the list of strings read from the given file, an empty list if an error occurred.
     * 
     * @param file
     *            the file of which the strings must be returned
     * @return a list of strings as read from the file, taking each line as a single string
     */
    @SuppressWarnings({ "unchecked" })
    public static List<String> readLines(File file) {
      // Passing a null path makes the shared reader open the File.
      return readLines (file, null);
    }
    
    /**
     * Returns the list of strings read from the given file, an empty list if an error occurred.
     * 
     * @param path
     *            the path of the file of which the strings must be returned
     * @return a list of strings as read from the file, taking each line as a single string
     */
    @SuppressWarnings({ "unchecked" })
    public static List<String> readLines(String path) {
      // Passing a null File makes the shared reader open the path instead.
      return readLines (null, path);
    }

    /**
     * Shared reader for both overloads. It reads the file named by file, or by path when file is
     * null, and returns one list entry per line. On a read error it returns the lines gathered so
     * far.
     */
    @SuppressWarnings({ "unchecked" })
    private static List<String> readLines(File file, String path) {
      BufferedReader buffread = null;
      FileReader fileread = null;
      java.lang.Object arrayList;
      try {
        // The list is created before the file is opened, so a missing file still yields an empty
        // list rather than null.
        arrayList = Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance();
      } catch (Throwable e) {
        throw sneakyThrow(e.getCause());
      }
      try {
        // The File argument wins whenever it is non-null; path is used only as the fallback.
        if (file != null)
          fileread = new FileReader (file);
        else 
          fileread = new FileReader (path);
        buffread = new BufferedReader(fileread);
        
        // readLine strips the line terminator and returns null at end of stream, which ends the
        // loop.
        while (true) {
          java.lang.Object line = buffread.readLine();
          if (line == null)
            break;
          try {
            Class.forName("java.util.List").getMethod("add", Object.class).invoke(arrayList, line);
          } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
          }
        }
      } catch (FileNotFoundException e) {
        // The error is only logged. Lines read before the failure stay in the list, and a missing
        // file gives an empty list.
        Log.e(LOG_TAG, e.toString());
      } catch (IOException e) {
        Log.e(LOG_TAG, e.toString());
      }
      // clean up
      try {
        // Closing the BufferedReader also closes the FileReader beneath it; the second close
        // covers the case where only the FileReader was created.
        if (buffread != null) {
          buffread.close();
        }
        if (fileread != null) {
          fileread.close();
        }
      } catch (IOException e) {
        Log.e(LOG_TAG, e.toString());
      }
      // Unchecked cast of the reflectively built ArrayList that holds only the String lines added
      // above.
      return (List<String>) arrayList;
    }

    /**
     * Reads a raw resource into one byte array sized by available() and decodes it with the
     * platform default charset. Any exception while opening or reading leaves the fallback text as
     * the result.
     */
    public static String readRawResourceText(Context context, int resource) {
        // Fallback text returned when the resource cannot be opened or read.
        String text = "Error: can't show help.";
        try (InputStream rawResource = context.getResources().openRawResource(resource)) {
            byte[] bytes = new byte[rawResource.available()];
            rawResource.read(bytes);
            text = new String(bytes);
        } catch (Exception e) {
        }
        return text;
    }
    
    /**
     * Writes the given strings to the given file, one string per line.
     * 
     * @param file
     *            the file to which the strings must be written
     * @param lines
     *            the lines of text to be written to the file
     * @return true if no error has occurred, false otherwise
     */
    public static boolean writeLines(File file, List<String> lines) {
      // Passing a null path makes the shared writer open the File.
      return writeLines (file, null, lines);
    }
    
    /**
     * Writes the given strings to the given file, one string per line.
     * 
     * @param path
     *            the path of the file to which the strings must be written
     * @param lines
     *            the lines of text to be written to the file
     * @return true if no error has occurred, false otherwise
     */
    public static boolean writeLines(String path, List<String> lines) {
      // Passing a null File makes the shared writer open the path instead.
      return writeLines (null, path, lines);
    }

    /**
     * Shared writer for both overloads. It targets file, or path when file is null, replaces any
     * existing content, and returns false if opening, writing, flushing or closing threw an
     * IOException.
     */
    private static boolean writeLines(File file, String path, List<String> lines) {
        boolean error = false;
        FileWriter writer = null;
        BufferedWriter bufferedWriter = null;
        try {
          // FileWriter without an append flag truncates an existing file or creates a new one, so
          // the old content is lost even if writing later fails.
          if (file != null)
            writer = new FileWriter (file);
          else
            writer = new FileWriter (path);
            bufferedWriter = new BufferedWriter(writer);

            // The flag puts a newline only between lines, so ["a", "b"] becomes "a\nb" with no
            // trailing newline, and an empty list leaves an empty file.
            boolean first = true;
            java.lang.Object iterator;
            try {
              iterator = Class.forName("java.util.List").getMethod("iterator").invoke(lines);
            } catch (Throwable e) {
              throw sneakyThrow(e.getCause());
            }
            
            while (((java.util.Iterator) iterator).hasNext()) {
                String line = ((String) ((java.util.Iterator) iterator).next());
                if (!first){
                    bufferedWriter.write("\n");
                }
                bufferedWriter.write(line);
                
                first = false;
            }
        } catch (IOException e) {
            // Any write failure marks the result false, but cleanup below still runs.
            Log.e(LOG_TAG, e.toString());
            error = true;
        }

        // clean up
        try {
            // Closing the BufferedWriter flushes its buffer and closes the FileWriter too; the
            // else branch handles a FileWriter that opened before the buffer was created.
            if (bufferedWriter != null) {
                bufferedWriter.flush();
                bufferedWriter.close();
            } else if (writer != null) {
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.toString());
            error = true;
        }
        return !error;
    }
    
    /**
     * Creates a new file, including the file itself and all directories necessary to create it.
     * 
     * If the file already exists, it won't be recreated.
     * 
     * @param file
     *            the file which must be created, if it does not exist
     * @return true if the file (newly created or already existing) exists, false if it doesn't
     */
    public static boolean createFile(File file) {
      // Creates missing parent folders, then the file, and reports success by checking existence
      // afterwards rather than by the createNewFile result.
      java.lang.Object parentDir;
      try {
        parentDir = Class.forName("java.io.File").getMethod("getParentFile", null).invoke(file);
      } catch (Throwable e) {
        throw sneakyThrow(e.getCause());
      }
      // A bare name with no folder part has a null parent, so no folders are made.
      if (parentDir != null) {
        try {
          // The mkdirs result is ignored; folders that already exist are fine, and a real failure
          // shows up as createNewFile failing.
          Class.forName("java.io.File").getMethod("mkdirs", null).invoke(parentDir);
        } catch (Throwable e) {
          throw sneakyThrow(e.getCause());
        }
      }
      try {
        // createNewFile returns false for an existing file, which is not treated as an error here.
        Class.forName("java.io.File").getMethod("createNewFile", null).invoke(file);
      } catch (Throwable e) {
        try {
          // The explicit IOException type argument lets the compiler accept the catch below. An
          // IOException from createNewFile is only logged, while other causes propagate.
          throw FileUtils.<IOException>sneakyThrow(e.getCause());
        } catch (IOException e1) {
          Log.e(LOG_TAG, e1.toString());
        }
      }
      try {
        // Existence decides the result, so an already existing file returns true and a failed
        // creation returns false.
        return (Boolean) Class.forName("java.io.File").getMethod("exists", null).invoke(file);
      } catch (Throwable e) {
        throw sneakyThrow(e.getCause());
      }
    }
    
    /**
     * Deletes the given file, if it exists.
     * 
     * @param file
     *            the file to be deleted
     * @return true if the file has been deleted successfully, false otherwise.
     */
    public static boolean deleteFile(File file) {
      // Returns false for a missing file without trying to delete it; otherwise it returns the
      // result of delete.
      boolean exists;
      try {
        exists = (Boolean) Class.forName("java.io.File").getMethod("exists", null).invoke(file);
      } catch (Throwable e) {
        throw sneakyThrow(e.getCause());
      }
      if (exists) {
        try {
          return (Boolean) Class.forName("java.io.File").getMethod("delete", null).invoke(file);
        } catch (Throwable e) {
          throw sneakyThrow(e.getCause());
        }
      } else {
        return false;
      }
    }


    /**
     * Log tag for the copy, image and pruning helpers.
     */
    private static final String TAG = "FileUtils";


    /**
     * Copies an asset to toPath by creating the target file if needed, then overwriting it through
     * a FileOutputStream. It returns true after flushing and closing, and false after printing any
     * Exception.
     */
    public static boolean copyAsset(AssetManager assetManager,
                                    String fromAssetPath, String toPath) {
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
                throw sneakyThrow(e.getCause());
            }
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("createNewFile", paramTypes);
                // createNewFile returns false when the target already exists; that is ignored,
                // because the stream below overwrites it anyway.
                method.invoke(outFile, args);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause());
            }
            // A FileOutputStream without append truncates the target, so a longer old file is
            // fully replaced.
            OutputStream out = new FileOutputStream(toPath);

            // copyStream leaves both streams open; they are closed here only after the copy
            // completes.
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
     * Copies one file to another by path, using the same create-then-overwrite steps as copyAsset.
     * It returns false and prints the trace if the source is missing or any step throws an
     * Exception.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        File sourceLocation;
        try {
            Class<?>[] paramTypes = new Class<?>[] {String.class};
            Class<?> clazz = Class.forName("java.io.File");
            Object[] args = new Object[] {fromFile};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            sourceLocation = (File) constructor.newInstance(args);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
        }
        try {
            // A missing source makes FileInputStream throw FileNotFoundException, which the catch
            // turns into a false result.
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
                throw sneakyThrow(e.getCause());
            }
            try {
                Class<?>[] paramTypes = new Class<?>[] {};
                Class<?> clazz = Class.forName("java.io.File");
                Object[] args = new Object[] {};
                Method method = clazz.getMethod("createNewFile", paramTypes);
                method.invoke(outFile, args);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause());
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

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. A
     * 2500-byte input is written as 1024, 1024 and 452 bytes. Neither stream is closed.
     */
    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Lists the entries of targetDir inside the public folder of type typeDir. It returns null
     * when that folder does not exist or listing fails.
     */
    public static File[] listPublicFiles(String typeDir, String targetDir) {
        Object baseDir;
        try {
            Class<?>[] paramTypes = new Class<?>[] {String.class};
            Class<?> clazz = Class.forName("android.os.Environment");
            Object[] args = new Object[] {typeDir};
            Method method = clazz.getMethod("getExternalStoragePublicDirectory", paramTypes);
            baseDir = method.invoke(null, args);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
        }
        File cmpDir;
        try {
            Class<?>[] paramTypes = new Class<?>[] {Class.forName("java.io.File"), String.class};
            Class<?> clazz = Class.forName("java.io.File");
            Object[] args = new Object[] {baseDir, targetDir};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            cmpDir = (File) constructor.newInstance(args);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
        }
        boolean exists;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.io.File");
            Object[] args = new Object[] {};
            Method method = clazz.getMethod("exists", paramTypes);
            exists = (Boolean) method.invoke(cmpDir, args);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
        }
        File[] files = null;
        // listFiles itself returns null when the path exists but is not a directory.
        if (exists) {
            try {
                // The inner catch rethrows the cause of a failed call and the outer catch swallows
                // any Exception, leaving files null.
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("listFiles", paramTypes);
                    files = (File[]) method.invoke(cmpDir, args);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
                }
            } catch (Exception ignored) { }
        }
        return files;
    }

    /**
     * Keeps the entries that are directories and whose length() is above zero, in input order, in
     * an exactly sized array. It declares throws Throwable because the size call in the copy loop
     * sits outside any try.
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
            throw sneakyThrow(e.getCause());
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
                throw sneakyThrow(e.getCause());
            }
            // Plain files are dropped whatever their length.
            if (isDirectory) {
                long length;
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("length", paramTypes);
                    length = (Long) method.invoke(dir, args);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
                }
                // Directories whose length() reports zero are dropped.
                if (length > 0L) {
                    try {
                        Class<?>[] paramTypes = new Class<?>[] {Object.class};
                        Class<?> clazz = Class.forName("java.util.List");
                        Object[] args = new Object[] {dir};
                        Method method = clazz.getMethod("add", paramTypes);
                        method.invoke(dirs, args);
                    } catch (Throwable e) {
                        throw sneakyThrow(e.getCause());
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
            throw sneakyThrow(e.getCause());
        }
        // The array is sized to the kept entries, so an input with no matches gives an empty array
        // rather than null.
        dirsFiltered = (File[]) Array.newInstance(File.class, size);
        // The bound re-reads the list size through reflection on every pass; the list does not
        // change here, so it equals size.
        for (int i = 0; i < (Integer)List.class.getMethod("size", new Class[]{}).invoke(dirs, new Object[]{}); i++) {
            try {
                Class<?>[] paramTypes = new Class<?>[] {int.class};
                Class<?> clazz = Class.forName("java.util.List");
                Object[] args = new Object[] {i};
                Method method = clazz.getMethod("get", paramTypes);
                dirsFiltered[i] = (File) method.invoke(dirs, args);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause());
            }
        }
        return dirsFiltered;
    }

    /**
     * Returns the largest numeric suffix among the names, so IMAGE_2.jpg and IMAGE_10.jpg give 10.
     * An empty array makes Collections.max throw NoSuchElementException, and a name without a
     * numeric last token makes parseSuffix throw NumberFormatException.
     */
    public static int maxSuffix(String[] filenames) {
        Collection<Integer> suffixes;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.util.ArrayList");
            Object[] args = new Object[] {};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            suffixes = (Collection) constructor.newInstance(args);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
        }
        for (String currName : filenames) {
            int dirInt = parseSuffix(currName);
            try {
                Class<?>[] paramTypes = new Class<?>[] {Object.class};
                Class<?> clazz = Class.forName("java.util.List");
                // The int is autoboxed to an Integer for the reflective add.
                Object[] args = new Object[] {dirInt};
                Method method = clazz.getMethod("add", paramTypes);
                method.invoke(suffixes, args);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause());
            }
        }
        return Collections.max(suffixes);
    }

    /**
     * Takes the text after the last underscore of the name without its extension, so IMAGE_12.jpg
     * gives IMAGE_12, then tokens IMAGE and 12, and returns 12. A name with no underscore parses
     * the whole stem.
     */
    public static int parseSuffix(String fileName) {
        String[] tokens = stripExtension(fileName).split("_");
        return Integer.parseInt(tokens[tokens.length-1]);
    }

    /**
     * Returns the full month name in the default locale, an underscore, then the day of the month
     * without a leading zero. The two formats read the clock separately.
     */
    public static String currentMonthDay() {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        String monthName = monthFormat.format(new Date());
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String dayName = dayFormat.format(new Date());
        // A day formatted as 07 becomes 7; days 10 and above keep both digits.
        if(dayName.substring(0,1).contains("0"))
            dayName = dayName.substring(1,2);
        return monthName + "_" + dayName;
    }

    /**
     * Create a file for saving image
     */
    public static File createImageFile() {
        // Picks the next image path in a per-day folder under the public Pictures folder. Its name
        // is IMAGE_n.jpg, with n one above the highest suffix present or 1 for a missing or empty
        // folder. The folder is created if needed, any file already at that path is deleted, and
        // the returned File itself is not created.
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
                throw sneakyThrow(e.getCause());
            }
            // Appends the platform separator so the day folder nests inside the PageReader folder.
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
                throw sneakyThrow(e.getCause());
            }

            String imageName;

            Object fileList;
            try {
                // list returns null when the day folder does not exist yet or is not a directory,
                // which selects the first image number.
                fileList = Class.forName("java.io.File").getMethod("list", null).invoke(cmpDir, null);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause());
            }
            if (fileList == null) {
                imageName = "IMAGE_1";
                Log.e(TAG, imageName);
            } else {
                String[] names;
                try {
                    // Lists the folder a second time to get the names typed as a String array.
                    names = (String[]) Class.forName("java.io.File").getMethod("list", null).invoke(cmpDir, null);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
                }
                if (names.length == 0) {
                    imageName = "IMAGE_1";
                } else {
                    // With IMAGE_1.jpg and IMAGE_4.jpg present, maxSuffix gives 4 and the name is
                    // IMAGE_5. Every entry in the folder must end in an underscore and a number
                    // before its extension, or parseSuffix throws.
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
                throw sneakyThrow(e.getCause());
            }
            // The folder is made only when missing; failures from mkdirs are printed and the
            // method carries on.
            if (!dirExists) {
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("mkdirs", paramTypes);
                    method.invoke(cmpDir, args);
                } catch (Throwable e) {
                    try {
                        throw sneakyThrow(e.getCause());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            try {
                // The chosen name always gets a .jpg extension.
                String imagePath = imageName + ".jpg";
                try {
                    Class<?>[] paramTypes = new Class<?>[] {Class.forName("java.io.File"), String.class};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {cmpDir, imagePath};
                    Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
                    imageFile = (File) constructor.newInstance(args);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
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
                throw sneakyThrow(e.getCause());
            }
            // Removes any existing file at the chosen path, so the caller receives a path with
            // nothing on it.
            if (fileExists) {
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("delete", paramTypes);
                    method.invoke(imageFile, args);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
                }
            }

            // Only a path is returned; the image file itself is not created here.
            return imageFile;
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, including checked ones from the reflective field
            // lookups that are not declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes each entry whose listing has no names and returns the others in input order. Every
     * entry is logged as deleted or non-empty.
     */
    public static List<File> pruneEmptyDirs(File[] listing) {
        List<File> dirs;
        try {
            Class<?>[] paramTypes = new Class<?>[] {};
            Class<?> clazz = Class.forName("java.util.ArrayList");
            Object[] args = new Object[] {};
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            dirs = (List) constructor.newInstance(args);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause());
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
                throw sneakyThrow(e.getCause());
            }
            // An empty listing means an empty directory, which is deleted and left out of the
            // result.
            if (s.length == 0) {
                Object absoluteFile;
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("getAbsoluteFile", paramTypes);
                    absoluteFile = method.invoke(dir, args);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
                }
                Log.e(TAG, "Deleted empty: " + absoluteFile);
                try {
                    Class<?>[] paramTypes = new Class<?>[] {};
                    Class<?> clazz = Class.forName("java.io.File");
                    Object[] args = new Object[] {};
                    Method method = clazz.getMethod("delete", paramTypes);
                    // The delete result is ignored, so an entry that could not be deleted is still
                    // dropped from the result.
                    method.invoke(dir, args);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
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
                    throw sneakyThrow(e.getCause());
                }
                Log.e(TAG, "Non empty: " + absoluteFile);
                try {
                    Class<?>[] paramTypes = new Class<?>[] {Object.class};
                    Class<?> clazz = Class.forName("java.util.List");
                    Object[] args = new Object[] {dir};
                    Method method = clazz.getMethod("add", paramTypes);
                    method.invoke(dirs, args);
                } catch (Throwable e) {
                    throw sneakyThrow(e.getCause());
                }
            }
        }
        // Holds only the entries that were listed as non-empty.
        return dirs;
    }

    /**
     * Cuts at the last dot, so a.tar.gz gives a.tar. A name with no dot is returned unchanged, and
     * null returns null.
     */
    public static String stripExtension (String str) {
        if (str == null) return null;
        int pos = str.lastIndexOf(".");
        if (pos == -1) return str;
        return str.substring(0, pos);
    }

    // Rethrows any throwable without it having to be declared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the throwable leaves as is without being
        // declared. The RuntimeException return type lets callers write throw sneakyThrow(...) so
        // the compiler sees the branch end.
        throw (T) thrown;
    }
}
