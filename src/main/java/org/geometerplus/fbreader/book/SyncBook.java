package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's notes, digests, marks and examines as exchanged between the app's database and the
 * reader, with the USNs they were read at. For the book open in the reader it also names that
 * book (user book id, original book id).
 */
public class SyncBook {
    private final String userId;
    private String userBookId;
    private String originalBookId;
    private SyncBookUSN syncBookUSN;
    private final List<BookSyncData> booknotes = new ArrayList<>();
    private final List<BookSyncData> bookdigests = new ArrayList<>();
    private final List<BookSyncData> bookmarks = new ArrayList<>();
    private final List<BookSyncData> bookexamines = new ArrayList<>();

    public SyncBook(String userId) {
        this.userId = userId;
    }

    public SyncBook(String userId, String userBookId, String originalBookId) {
        this.userId = userId;
        this.userBookId = userBookId;
        this.originalBookId = originalBookId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserBookId() {
        return userBookId;
    }

    public String getOriginalBookId() {
        return originalBookId;
    }

    public SyncBookUSN getSyncBookUSN() {
        return syncBookUSN;
    }

    public void setSyncBookUSN(SyncBookUSN usn) {
        syncBookUSN = usn;
    }

    public List<BookSyncData> getBooknotes() {
        return booknotes;
    }

    public List<BookSyncData> getBookdigests() {
        return bookdigests;
    }

    public List<BookSyncData> getBookmarks() {
        return bookmarks;
    }

    public List<BookSyncData> getBookexamines() {
        return bookexamines;
    }

    public void addBooknotes(List<BookSyncData> list) {
        booknotes.addAll(list);
    }

    public void addBookdigests(List<BookSyncData> list) {
        bookdigests.addAll(list);
    }

    public void addBookmarks(List<BookSyncData> list) {
        bookmarks.addAll(list);
    }

    public void addBookexamines(List<BookSyncData> list) {
        bookexamines.addAll(list);
    }

    /** Empties the lists; the user, the book and the USNs stay. */
    public void clear() {
        booknotes.clear();
        bookdigests.clear();
        bookmarks.clear();
        bookexamines.clear();
    }

    @Override
    public String toString() {
        return "SyncBook{userId=" + userId + ", userBookId=" + userBookId + ", notes=" + booknotes.size()
                + ", digests=" + bookdigests.size() + ", marks=" + bookmarks.size()
                + ", examines=" + bookexamines.size() + ", usn=" + syncBookUSN + "}";
    }
}
