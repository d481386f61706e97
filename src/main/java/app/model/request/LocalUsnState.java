/*
 * Takes a snapshot of one user's stored usn counters from the local LitePal database at
 * construction, so the values match the database at that moment. Six int counters and the user id
 * can then be read and written through plain accessors. Setting them changes only this object, not
 * the stored row.
 */
package app.model.request;

import android.util.Log;

import com.module.base.data.db.DBLocalUsn;

import org.litepal.LitePal;

public class LocalUsnState {
    public int bookDigestUsn;
    public int bookMarkUsn;
    public int bookNoteUsn;
    public int bookReadProgressUsn;
    public int myBookUsn;
    public int pdfReadProgressUsn;
    public String userId;
    public LocalUsnState(String userId) {
        long time = System.currentTimeMillis();
        this.userId = userId;
        // Takes the first DBLocalUsn row whose userId column matches; the query runs synchronously
        // inside the constructor.
        DBLocalUsn localUsn = LitePal.where("userId=?", userId).findFirst(DBLocalUsn.class);
        // When no row is stored, a fresh DBLocalUsn for the user supplies whatever counts that
        // object starts with. It is not saved here.
        if (localUsn == null) {
            localUsn = new DBLocalUsn(userId);
        }
        // Each counter is copied from the row into this object, so later database changes do not
        // show up here.
        myBookUsn = localUsn.getMyBookUsn();
        bookReadProgressUsn = localUsn.getBookReadProgressUsn();
        bookNoteUsn = localUsn.getBookNoteUsn();
        bookMarkUsn = localUsn.getBookMarkUsn();
        bookDigestUsn = localUsn.getBookDigestUsn();
        pdfReadProgressUsn = localUsn.getPdfReadProgressUsn();
        // Logs how many milliseconds the lookup took, at error level under the tag test.
        Log.e("test", "查询usn耗时:" + (System.currentTimeMillis() - time));
    }

    public int getBookDigestUsn() {
        return bookDigestUsn;
    }

    public int getBookMarkUsn() {
        return bookMarkUsn;
    }

    public int getBookNoteUsn() {
        return bookNoteUsn;
    }

    public int getBookReadProgressUsn() {
        return bookReadProgressUsn;
    }

    public int getMyBookUsn() {
        return myBookUsn;
    }

    public int getPdfReadProgressUsn() {
        return pdfReadProgressUsn;
    }

    public String getUserId() {
        return userId;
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

    public void setPdfReadProgressUsn(int pdfReadProgressUsn) {
        this.pdfReadProgressUsn = pdfReadProgressUsn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
