/*
 * Stores one user's PDF reading position for one book, a pageIndex out of pageCount, along with
 * usn and isSync, as a LitePal model. Each instance gets its own random id from the field
 * initializer, and the two-argument constructor fills in userId, bookId and starting page values.
 */
package com.module.base.data.db.fbreader;

import java.util.UUID;

import org.litepal.crud.LitePalSupport;

public class DBPdfBookProgress extends LitePalSupport {
    /*
     * id : 阅读PDF进度Id
     *
     * usn : 序列号 (int)
     *
     * userId：用户ID
     *
     * bookId : 书籍ID
     * 
     * pageIndex : 阅读到第几页
     * 
     * pageCount : 总页数
     */

    private String pdfReadProgressId = UUID.randomUUID().toString().replace("-", "");
    private int usn;
    private String userId;
    private String bookId;
    private int pageIndex;
    private int pageCount;
    private int isSync;

    /**
     * Leaves userId and bookId null and all numeric fields at 0; only pdfReadProgressId is filled,
     * by its initializer.
     */
    public DBPdfBookProgress() {
    }

    public String getBookId() {
        return bookId;
    }

    public int getIsSync() {
        return isSync;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPdfReadProgressId() {
        return pdfReadProgressId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUsn() {
        return usn;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Overwrites the random id that was generated when the object was constructed.
     */
    public void setPdfReadProgressId(String pdfReadProgressId) {
        this.pdfReadProgressId = pdfReadProgressId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    /**
     * Starts at pageIndex 0 with pageCount 100 and isSync 0. The field initializer has already
     * run, so a fresh 32-character id is set as well.
     */
    public DBPdfBookProgress(String userId, String bookId) {
        this.userId = userId;
        this.bookId = bookId;
        pageIndex = 0;
        pageCount = 100;
        isSync = 0;
    }

    public String getBookId(String userId, String currentBookId) {
        return currentBookId;
    }
}
