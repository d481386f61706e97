// Stands in for FBReader's org.geometerplus.fbreader.book.BookUtil: the file a book is read from.
package org.geometerplus.fbreader.book;

import java.io.File;

import org.geometerplus.zlibrary.core.filesystem.ZLPhysicalFile;

public abstract class BookUtil {
    public static ZLPhysicalFile fileByBook(Book book) {
        return new ZLPhysicalFile(new File(book.getPath()));
    }
}
