// Stands in for the engine's note store interface (FBReader's IBookCollection.saveBookmark role for notes).
package reader.core.data.booknote;

import org.geometerplus.fbreader.book.Booknote;

public interface BooknoteStore {
    void saveBooknote(Booknote booknote);
}
