/*
 * Holds five sync counters, for notes, digests, bookmarks, reading progress and the bookshelf, all
 * starting at 0. Each can be set outright or raised by an increment. The getters and setters drop
 * the field's "my" prefix.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

public class DBSyncBookUSN extends LitePalSupport {

    /**
     * volatile makes each plain read and write of these counters visible to other threads without
     * locking.
     */
    public volatile int myBooknoteUSN = 0;
    public volatile int myBookdigestUSN = 0;
    public volatile int myBookmarkUSN = 0;
    public volatile int myBookprogressUSN = 0;
    public volatile int myBookShelfUSN = 0;

    public int getBookShelfUSN() {
        return this.myBookShelfUSN;
    }

    public int getBookdigestUSN() {
        return this.myBookdigestUSN;
    }

    public int getBookmarkUSN() {
        return this.myBookmarkUSN;
    }

    public int getBooknoteUSN() {
        return this.myBooknoteUSN;
    }

    public int getBookprogressUSN() {
        return this.myBookprogressUSN;
    }

    public void setBookShelfUSN(int myBookShelfUSN) {
        this.myBookShelfUSN = myBookShelfUSN;
    }

    public void setBookdigestUSN(int myBookdigestUSN) {
        this.myBookdigestUSN = myBookdigestUSN;
    }

    /**
     * Adds the increment and returns the new total. For example, 3 plus an increment of 2 stores
     * and returns 5, and a negative increment lowers the total.
     */
    public int setBookdigestUSNAdd(int increment) {
        this.myBookdigestUSN += increment;
        return this.myBookdigestUSN;
    }

    public void setBookmarkUSN(int myBookmarkUSN) {
        this.myBookmarkUSN = myBookmarkUSN;
    }

    public int setBookmarkUSNAdd(int increment) {
        this.myBookmarkUSN += increment;
        return this.myBookmarkUSN;
    }

    public void setBooknoteUSN(int myBooknoteUSN) {
        this.myBooknoteUSN = myBooknoteUSN;
    }

    public int setBooknoteUSNAdd(int increment) {
        this.myBooknoteUSN += increment;
        return this.myBooknoteUSN;
    }

    public void setBookprogressUSN(int myBookprogressUSN) {
        this.myBookprogressUSN = myBookprogressUSN;
    }

    public int setBookprogressUSNAdd(int increment) {
        this.myBookprogressUSN += increment;
        return this.myBookprogressUSN;
    }

    /**
     * Unlike the other Add methods this returns nothing; read the new total with getBookShelfUSN.
     */
    public void setBookshelfUsnAdd(int increment) {
        this.myBookShelfUSN += increment;
    }
}
