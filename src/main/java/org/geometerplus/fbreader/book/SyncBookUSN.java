package org.geometerplus.fbreader.book;

/**
 * The highest update sequence numbers of a book's notes, digests and marks that the reader's
 * store holds.
 */
public class SyncBookUSN {
    private int booknoteUSN;
    private int bookdigestUSN;
    private int bookmarkUSN;

    public int getBooknoteUSN() {
        return booknoteUSN;
    }

    public void setBooknoteUSN(int usn) {
        booknoteUSN = usn;
    }

    public int getBookdigestUSN() {
        return bookdigestUSN;
    }

    public void setBookdigestUSN(int usn) {
        bookdigestUSN = usn;
    }

    public int getBookmarkUSN() {
        return bookmarkUSN;
    }

    public void setBookmarkUSN(int usn) {
        bookmarkUSN = usn;
    }

    @Override
    public String toString() {
        return "SyncBookUSN{note=" + booknoteUSN + ", digest=" + bookdigestUSN + ", mark=" + bookmarkUSN + "}";
    }
}
