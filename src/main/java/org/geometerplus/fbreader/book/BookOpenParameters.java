/*
 * Holds the settings used to open a book: context, user and book ids, book type and source, sync
 * USNs, a sync listener and a read task. The constructor sets only context, userId, bookId and
 * bookType; callers fill the other public fields. The read task is created empty on first request
 * unless one was set directly or loaded by setBookSource.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;

import org.geometerplus.android.fbreader.db.BookReadTask;
import org.litepal.LitePal;

public class BookOpenParameters {
    public Context context;
    public String bookPath;
    public String bookId;
    public String bigBookId;
    public String userId;
    public int bookType;
    public String bookSource;
    public SyncBookUSN syncUSN;
    public BookSyncListener syncListener;
    private BookReadTask bookReadTask;
    public String userName;
    public String einkVersion;
    public String companyReadTaskId;
    public String originalBookId;

    public BookOpenParameters(Context context, String userId, String bookId, int bookType){
        this.context = context;
        this.bookId = bookId;
        this.bookType = bookType;
        this.userId = userId;
    }

    /**
     * Creates an empty BookReadTask on demand, so this never returns null.
     */
    public BookReadTask getBookReadTask() {
        if (bookReadTask == null) {
            bookReadTask = new BookReadTask();
        }
        return bookReadTask;
    }

    public String getBookSource() {
        return bookSource;
    }

    public void setBookReadTask(BookReadTask bookReadTask) {
        this.bookReadTask = bookReadTask;
    }

    public void setBookSource(String bookSource) {
        this.bookSource = bookSource;
        // For the Activity source, the read task is replaced by the first stored record matching
        // bookId and userId, so both must be set first. If nothing matches, the field becomes null
        // and getBookReadTask later creates an empty task.
        if (BookReadSource.Activity.equals(bookSource)) {
            bookReadTask = LitePal.where("bookInfoId=? and userId=?", bookId, userId).findFirst(BookReadTask.class);
        }
    }
}
