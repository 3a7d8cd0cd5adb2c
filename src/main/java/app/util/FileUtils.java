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

/**
 * File System utility class.
 * 
 */
public class FileUtils {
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
     * @param ffn
     *            the actual filename
     * @return the file within the external storage
     */
    @SuppressWarnings({ "unchecked" })
    public static File externalFile(String ffn) throws Throwable {
      java.lang.Object storageDir;
      try {
        // The result is the external storage root; the file is then built from its absolute path
        // and the given name.
        storageDir = Class.forName("android.os.Environment").getMethod("getExternalStorageDirectory").invoke(null); 
      } catch (Throwable e) { 
        // A method called through reflection reports its own failure wrapped in
        // InvocationTargetException, so the cause is rethrown to surface the original exception.
        throw e.getCause(); 
      } 
      java.lang.Object absolutePath;
      try {
        absolutePath = Class.forName("java.io.File").getMethod("getAbsolutePath").invoke(storageDir); 
      } catch (Throwable e) { 
        throw e.getCause(); 
      } 
      try {
        return (java.io.File) Class.forName("java.io.File").getDeclaredConstructor(String.class, String.class).newInstance(absolutePath, ffn);
      } catch (Throwable e) {
        throw e.getCause(); 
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
    public static File publicStorageFile(String fileName, String fileFolder) throws Throwable {
      java.lang.Object folder;
      try {
        // fileFolder is passed straight through as the public directory type.
        folder = Class.forName("android.os.Environment").getMethod("getExternalStoragePublicDirectory", String.class).invoke(null, fileFolder);
      } catch (Throwable e) {
        throw e.getCause();
      } 
      try {
        // Uses the File(File, String) constructor, so fileName is resolved relative to the public
        // directory.
        return (java.io.File) Class.forName("java.io.File").getDeclaredConstructor(Class.forName("java.io.File"), String.class).newInstance(folder, fileName);
      } catch (Throwable e) {
        throw e.getCause();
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
    public static List<String> readLines(File file) throws Throwable {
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
    public static List<String> readLines(String path) throws Throwable {
      return readLines (null, path);
    }

    @SuppressWarnings({ "unchecked" })
    private static List<String> readLines(File file, String path) throws Throwable {
      BufferedReader buffread = null;
      FileReader fileread = null;
      java.lang.Object arrayList;
      try {
        // The list is created before anything is opened, so a missing or unreadable file still
        // yields a list rather than null.
        arrayList = Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance();
      } catch (Throwable e) {
        throw e.getCause();
      }
      try {
        if (file != null)
          fileread = new FileReader (file);
        else 
          fileread = new FileReader (path);
        buffread = new BufferedReader(fileread);
        
        // readLine strips line terminators and returns null only at end of stream, which ends the
        // loop.
        while (true) {
          java.lang.Object line = buffread.readLine();
          if (line == null)
            break;
          try {
            Class.forName("java.util.List").getMethod("add", Object.class).invoke(arrayList, line);
          } catch (Throwable e) {
            throw e.getCause();
          }
        }
      } catch (FileNotFoundException e) {
        Log.e(LOG_TAG, e.toString());
      } catch (IOException e) {
        Log.e(LOG_TAG, e.toString());
      }
      // clean up
      try {
        // The buffered reader is closed first; closing the underlying FileReader afterwards has no
        // further effect.
        if (buffread != null) {
          buffread.close();
        }
        if (fileread != null) {
          fileread.close();
        }
      } catch (IOException e) {
        Log.e(LOG_TAG, e.toString());
      }
      return (List<String>) arrayList;
    }

    /**
     * Any failure leaves the fixed fallback text in place instead of propagating.
     */
    public static String readRawResourceText(Context context, int resource) {
        String text = "Error: can't show help.";
        try {
            InputStream rawResource = context.getResources().openRawResource(resource);
            // available() is taken as the whole resource size, so the text is read in a single
            // call and decoded with the platform default charset.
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
    public static boolean writeLines(File file, List<String> lines) throws Throwable {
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
    public static boolean writeLines(String path, List<String> lines) throws Throwable {
      return writeLines (null, path, lines);
    }

    /**
     * As with reading, file takes precedence over path when both are given.
     */
    private static boolean writeLines(File file, String path, List<String> lines) throws Throwable {
        boolean error = false;
        FileWriter writer = null;
        BufferedWriter bufferedWriter = null;
        try {
          // FileWriter truncates an existing file, so an empty list leaves an empty file.
          if (file != null)
            writer = new FileWriter (file);
          else
            writer = new FileWriter (path);
            bufferedWriter = new BufferedWriter(writer);

            boolean first = true;
            java.lang.Object iterator;
            try {
              iterator = Class.forName("java.util.List").getMethod("iterator").invoke(lines);
            } catch (Throwable e) {
              throw e.getCause();
            }
            
            while (((java.util.Iterator) iterator).hasNext()) {
                String line = ((String) ((java.util.Iterator) iterator).next());
                // The separator goes before every line but the first, so the file gets no trailing
                // newline; ["a", "b"] becomes "a\nb".
                if (!first){
                    bufferedWriter.write("\n");
                }
                bufferedWriter.write(line);
                
                first = false;
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.toString());
            error = true;
        }

        // clean up
        try {
            // The buffered writer is flushed before the underlying writer so buffered text reaches
            // the file before it closes.
            if (bufferedWriter != null) {
                bufferedWriter.flush();
                bufferedWriter.close();
            }
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.toString());
            // A failure while flushing or closing also makes the result false, even when every
            // write succeeded.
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
    public static boolean createFile(File file) throws Throwable {
      java.lang.Object parentDir;
      try {
        parentDir = Class.forName("java.io.File").getMethod("getParentFile", null).invoke(file);
      } catch (Throwable e) {
        throw e.getCause();
      }
      // A file with no parent has no directories to create.
      if (parentDir != null) {
        try {
          // The result of mkdirs is not checked; whether the file really exists is decided by the
          // final exists() call.
          Class.forName("java.io.File").getMethod("mkdirs", null).invoke(parentDir);
        } catch (Throwable e) {
          throw e.getCause();
        }
      }
      try {
        // createNewFile does nothing to a file that already exists.
        Class.forName("java.io.File").getMethod("createNewFile", null).invoke(file);
      } catch (Throwable e) {
        try {
          // An IOException from createNewFile is logged and swallowed; any other cause is
          // rethrown.
          throw e.getCause();
        } catch (IOException e1) {
          Log.e(LOG_TAG, e1.toString());
        }
      }
      try {
        // The return value reflects presence on disk, whether the file was just created or already
        // there.
        return (Boolean) Class.forName("java.io.File").getMethod("exists", null).invoke(file);
      } catch (Throwable e) {
        throw e.getCause();
      }
    }
    
    /**
     * Deletes the given file, if it exists.
     * 
     * @param file
     *            the file to be deleted
     * @return true if the file has been deleted successfully, false otherwise.
     */
    public static boolean deleteFile(File file) throws Throwable {
      boolean exists;
      try {
        exists = (Boolean) Class.forName("java.io.File").getMethod("exists", null).invoke(file);
      } catch (Throwable e) {
        throw e.getCause();
      }
      // A file that is absent reports false, the same as a failed delete.
      if (exists) {
        try {
          return (Boolean) Class.forName("java.io.File").getMethod("delete", null).invoke(file);
        } catch (Throwable e) {
          throw e.getCause();
        }
      } else {
        return false;
      }
    }
}
