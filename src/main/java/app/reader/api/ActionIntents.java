/*
 * Builds the reader's intents and handles their extras. createIntent makes an intent for an
 * action, putFilePath stores a path, and the two getters cast the serializable extras back.
 */
package app.reader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.Booknote;

/** The reader's intents and the extras they carry. */
public abstract class ActionIntents {
    public static final String EXTRA_FILE_PATH = "fbreader.file.path";
    public static final String EXTRA_BOOKNOTE = "fbreader.booknote";
    public static final String EXTRA_BOOK_EXAMINE = "fbreader.bookexamine";

    public static Intent createIntent(String action) {
        return new Intent(action);
    }

    public static void putFilePath(Intent intent, String path) {
        intent.putExtra(EXTRA_FILE_PATH, path);
    }

    public static Booknote getBooknote(Intent intent) {
        // Gives null when the extra is absent. A different serializable type under this key throws
        // ClassCastException.
        return (Booknote) intent.getSerializableExtra(EXTRA_BOOKNOTE);
    }

    public static BookExamine getBookExamine(Intent intent) {
        return (BookExamine) intent.getSerializableExtra(EXTRA_BOOK_EXAMINE);
    }
}
