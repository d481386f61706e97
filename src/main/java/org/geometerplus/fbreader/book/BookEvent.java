/*
 * The changes a collection listener hears: a list update and a style change for each of notes,
 * digests and marks.
 */
package org.geometerplus.fbreader.book;

public enum BookEvent {
    BooknotesUpdated, BooknoteStyleChanged,
    BookdigestsUpdated, BookdigestStyleChanged,
    BookmarksUpdated, BookmarkStyleChanged
}
