/*
 * Holds one bookshelf entry as a LitePal model: extending LitePalSupport maps its non-ignored
 * fields to a table, and Serializable lets a whole entry be passed around as a serialized object.
 * Callers fill it through setters or the public fields and read it back through getters. Only
 * isAudioBook derives a value, and toString prints a fixed subset of the fields.
 */
package com.module.base.data.bean;

import java.io.Serializable;

import org.geometerplus.fbreader.book.BookReadSource;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class BookShelfBean extends LitePalSupport implements Serializable {

    private String createUserId;
    private String author;
    /**
     * Starts as an empty string rather than null, so reading it before any set returns "".
     */
    private String originBookId = "";

    private String basicBookId;
    private String bookName;
    private String bookUrl;
    private String contentAbstract;
    private String coverUrl;
    /**
     * Starts at 0 and is stored as an int, not a boolean; nothing in this class gives meaning to
     * other values.
     */
    private int isSync = 0;
    private boolean isExistEpub = false;
    private String myBookId;
    private int orderNo;
    private String publisher;
    private int status;
    private int type;
    private long usn;

    public String getAuthor() {
        return this.author;
    }

    public String getBasicBookId() {
        return this.basicBookId;
    }

    public String getBookName() {
        return this.bookName;
    }

    public String getBookUrl() {
        return this.bookUrl;
    }

    public String getContentAbstract() {
        return this.contentAbstract;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    public int getIsSync() {
        return this.isSync;
    }

    public String getMyBookId() {
        return this.myBookId;
    }

    public int getOrderNo() {
        return this.orderNo;
    }

    public String getOriginBookId() {
        return this.originBookId;
    }

    /**
     * price is declared further down the class; Java lets a getter use a field declared after it.
     */
    public double getPrice() {
        return this.price;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public long getUsn() {
        return this.usn;
    }

    /**
     * Derived from type alone: true only when type equals 6. Calling setType therefore changes
     * this answer, and there is no separate audio flag.
     */
    public boolean isAudioBook() {
        return this.type == 6;
    }

    public boolean isExistEpub() {
        return this.isExistEpub;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBasicBookId(String basicBookId) {
        this.basicBookId = basicBookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it as isExistEpub(); both use the
     * same field.
     */
    public void setExistEpub(boolean isExistEpub) {
        this.isExistEpub = isExistEpub;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setMyBookId(String myBookId) {
        this.myBookId = myBookId;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setOriginBookId(String originBookId) {
        this.originBookId = originBookId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsn(long usn) {
        this.usn = usn;
    }

    /**
     * Prints fourteen fields. price, isSync, isExistEpub, bookSource, isbn, fileName, format,
     * bigBookId and companyReadTaskId are not printed.
     */
    public String toString() {
        return "BookShelfBean{createUserId='" + this.createUserId + '\'' + ", author='" + this.author + '\'' + ", originBookId='" + this.originBookId + '\'' + ", basicBookId='" + this.basicBookId + '\'' + ", bookName='" + this.bookName + '\'' + ", bookUrl='" + this.bookUrl + '\'' + ", contentAbstract='" + this.contentAbstract + '\'' + ", coverUrl='" + this.coverUrl + '\'' + ", myBookId='" + this.myBookId + '\'' + ", orderNo=" + this.orderNo + ", publisher='" + this.publisher + '\'' + ", type=" + this.type + ", usn=" + this.usn + ", status=" + this.status + '}';
    }

    /**
     * Excluded from the table, so each entry loaded from the database starts again with
     * BookReadSource.EpubText from the initializer. Any other value set before saving is not kept.
     */
    @Column(ignore = true)
    public String bookSource = BookReadSource.EpubText;

    private double price;

    /**
     * isbn, fileName, format and bigBookId are public with no accessors and are stored as ordinary
     * columns.
     */
    public String isbn;

    public String fileName;

    public String format;

    public String bigBookId;
    /**
     * @Column(ignore = true)代表该字段不建表
     */
    @Column(ignore = true)
    public String companyReadTaskId;


}
