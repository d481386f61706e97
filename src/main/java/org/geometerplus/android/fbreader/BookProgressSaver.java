/*
 * Writes the reader's current position and word counts for a user's book into the local
 * BookReadProgress table. It updates the row matching userId and bookId, or inserts one if none
 * matches.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.fbreader.book.BookOpenParameters;

import reader.core.text.view.model.BookPosition;
import reader.core.text.view.model.BookView;

/**
 * Keeps one BookReadProgress row per user and book: the position and the words read, unsynced
 * (isSync 0) until the next upload.
 */
final class BookProgressSaver {
    private BookProgressSaver() {
    }

    static void save(BookOpenParameters p, BookPosition pos, BookView.ReadStats stats) {
        BookReadProgress progress = new BookReadProgress();
        progress.userId = p.userId;
        progress.bookId = p.bookId;
        // bookInfoId gets the same bookId, so a lookup on either column finds this row.
        progress.bookInfoId = p.bookId;
        progress.positionParagraph = pos.getParagraphIndex();
        progress.positionWord = pos.getElementIndex();
        progress.positionCharacter = pos.getCharIndex();
        progress.currentWords = stats.readWords;
        progress.totalWords = stats.totalWords;
        progress.creationTime = System.currentTimeMillis();
        // Zero marks the row as not yet sent to the server.
        progress.isSync = 0;
        progress.saveOrUpdate("userId = ? and bookId = ?", p.userId, p.bookId);
    }
}
