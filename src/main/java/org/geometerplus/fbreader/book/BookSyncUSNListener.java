/*
 * A callback that is given a SyncBookUSN, the update numbers for a book's notes, digests and
 * marks.
 */
package org.geometerplus.fbreader.book;

public interface BookSyncUSNListener {
    void onResponseUSN(SyncBookUSN usn);
}
