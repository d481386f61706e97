/*
 * Keeps one row of per-user sync counters for digests, bookmarks, notes, the bookshelf, PDF
 * progress and reading progress. A new instance starts every counter at 1. Setters only change the
 * object in memory. Each update method sets one counter and then persists the object against the
 * row whose userId matches.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

public class DBLocalUsn extends LitePalSupport {

    /**
     * userId is the key that the update methods match on, so it must be set before any of them is
     * called.
     */
    public DBLocalUsn(String userId){
        this.userId = userId;
        bookDigestUsn = 1;
        bookMarkUsn = 1;
        bookNoteUsn = 1;
        myBookUsn = 1;
        pdfReadProgressUsn = 1;
        bookReadProgressUsn = 1;
    }

    private int bookDigestUsn;
    private int bookMarkUsn;
    private int bookNoteUsn;
    private int myBookUsn;
    private int pdfReadProgressUsn;
    private int bookReadProgressUsn;
    private String userId;

    public int getBookDigestUsn() {
        return this.bookDigestUsn;
    }

    public int getBookMarkUsn() {
        return this.bookMarkUsn;
    }

    public int getBookNoteUsn() {
        return this.bookNoteUsn;
    }

    public int getBookReadProgressUsn() {
        return this.bookReadProgressUsn;
    }

    public int getMyBookUsn() {
        return this.myBookUsn;
    }

    public int getPdfReadProgressUsn() {
        return this.pdfReadProgressUsn;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBookDigestUsn(int bookDigestUsn) {
        this.bookDigestUsn = bookDigestUsn;
    }

    public void setBookMarkUsn(int bookMarkUsn) {
        this.bookMarkUsn = bookMarkUsn;
    }

    public void setBookNoteUsn(int bookNoteUsn) {
        this.bookNoteUsn = bookNoteUsn;
    }

    public void setBookReadProgressUsn(int bookReadProgressUsn) {
        this.bookReadProgressUsn = bookReadProgressUsn;
    }

    public void setMyBookUsn(int myBookUsn) {
        this.myBookUsn = myBookUsn;
    }

    /**
     * Unlike the five counters with update methods below, this one changes only in memory until
     * the object is saved some other way.
     */
    public void setPdfReadProgressUsn(int pdfReadProgressUsn) {
        this.pdfReadProgressUsn = pdfReadProgressUsn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toString() {
        return "DBLocalUsn{userId='" + this.userId + '\'' + ", bookDigestUsn=" + this.bookDigestUsn + ", bookMarkUsn=" + this.bookMarkUsn
                + ", bookNoteUsn=" + this.bookNoteUsn + ", myBookUsn=" + this.myBookUsn + ", pdfReadProgressUsn="
                + this.pdfReadProgressUsn + ", bookReadProgressUsn=" + this.bookReadProgressUsn + '}';
    }

    public void updateBookdigestUSN(int bookDigestUsn){
        this.bookDigestUsn = bookDigestUsn;
        // Uses LitePal saveOrUpdate with the condition userId=?: rows with this userId are updated
        // from this instance, and if none exists a new row is saved.
        saveOrUpdate("userId=?",userId);
    }
    public void updateBookmarkUSN(int bookMarkUsn){
        this.bookMarkUsn = bookMarkUsn;
        saveOrUpdate("userId=?",userId);

    }

    public void updateBooknoteUSN(int bookNoteUsn){
        this.bookNoteUsn = bookNoteUsn;
        saveOrUpdate("userId=?",userId);
    }

    public void updateBookprogressUSN(int bookReadProgressUsn){
        this.bookReadProgressUsn = bookReadProgressUsn;
        saveOrUpdate("userId=?",userId);
    }

    public void updateBookshelfUsn(int myBookUsn){
        this.myBookUsn = myBookUsn;
        saveOrUpdate("userId=?",userId);
    }
}
