package org.geometerplus.fbreader.book;

/**
 * Told by the reader when a book's notes, digests and marks, or its reading time, are ready to be
 * sent to the server.
 */
public interface BookSyncListener {
    void onSyncBookStartToServer(SyncBook book, String bookPath);

    void onSyncBookStartToServer(BookReadDuration duration);
}
