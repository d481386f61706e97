/*
 * Book record with author, id, name, address, abstract, cover, publisher, and int fields for
 * exists, order number, type and usn. It is built empty and filled through setters, or built in
 * one call with the full constructor.
 */
package app.data.bean;

public class BookInfo {

    private String author;

    private String bookInfoId;

    private String bookName;

    private String bookUrl;

    private String contentAbstract;

    private String coverUrl;

    private int exists;

    private int orderNo;

    private String publisher;

    private int type;

    private int usn;

    /**
     * Leaves every String null and every int 0 until the setters fill them.
     */
    public BookInfo() {
    }

    public String getAuthor() {
        return author;
    }

    public String getBookInfoId() {
        return bookInfoId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getExists() {
        return exists;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getType() {
        return type;
    }

    public int getUsn() {
        return usn;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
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

    public void setExists(int exists) {
        this.exists = exists;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    /**
     * Sets all eleven fields in this order: author, bookInfoId, bookName, bookUrl,
     * contentAbstract, coverUrl, exists, orderNo, publisher, type, usn. Six String parameters come
     * first and five of them are adjacent, so swapping two of them compiles silently. The same
     * holds for exists and orderNo.
     */
    public BookInfo(String author, String bookInfoId, String bookName, String bookUrl, String contentAbstract, String coverUrl, int exists, int orderNo, String publisher, int type, int usn) {
        this.author = author;
        this.bookInfoId = bookInfoId;
        this.bookName = bookName;
        this.bookUrl = bookUrl;
        this.contentAbstract = contentAbstract;
        this.coverUrl = coverUrl;
        this.exists = exists;
        this.orderNo = orderNo;
        this.publisher = publisher;
        this.type = type;
        this.usn = usn;
    }



}
