package org.geometerplus.fbreader.book;

/**
 * Where an opened book comes from: a plain EPUB/TXT from the shelf, or a reading activity
 * (checkpoint) book, whose reading task is loaded with it.
 */
public final class BookReadSource {
    public static final String EpubText = "1";
    public static final String Activity = "4";

    private BookReadSource() {
    }
}
