package app.util;

import android.os.Environment;

import java.io.File;
import java.util.Collections;

/** Writes text notes to the public Documents folder. */
class NoteWriter {

    private static File notesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The result is ignored, since it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /** Saves read text as a new note named by the time it was saved. */
    static void save(String text) {
        // The name is unique per millisecond of saving.
        FileUtils.writeLines(new File(notesDir(), "note_" + System.currentTimeMillis() + ".txt"), Collections.singletonList(text));
    }

    /** Starts the note that goes with a gallery picture's caption. */
    static void writeNote(String fileName) {
        // Begins with no lines; fileName is used as given, inside the Documents folder.
        FileUtils.writeLines(new File(notesDir(), fileName), Collections.<String>emptyList());
    }
}
