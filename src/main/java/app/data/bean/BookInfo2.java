/*
 * Mutable holder for a book's id, name and cover address, filled either through the three-argument
 * constructor or through the setters after the empty one.
 */
package app.data.bean;

public class BookInfo2 {
    private String bookInfoId;  //书籍id
    private String bookName;  //书籍名称
    private String coverUrl;  //封面地址

    public BookInfo2() {
    }

    /**
     * Stores the three values as given, with no checks, so any of them may be null; the
     * no-argument constructor leaves all three null.
     */
    public BookInfo2(String bookInfoId, String bookName, String coverUrl) {
        this.bookInfoId = bookInfoId;
        this.bookName = bookName;
        this.coverUrl = coverUrl;
    }

    public String getBookInfoId() {
        return bookInfoId;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
