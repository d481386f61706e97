/*
 * Describes a book to create for the signed-in user, pairing a book id and type with the id of the
 * book it comes from. The constructor fills in the creator id and status itself rather than taking
 * them from the caller.
 */
package app.model.request;

import app.config.UserSession;

/**
 * 创建我的书籍
 */

public class BookCreateRequest {

    private String bookId;
    private int bookType;
    private String createUserId;
    private String originBookId;
    private int status;

    /**
     * Takes the creator from the current session user at build time, so later session changes do
     * not touch a request already built. Every new request starts at status 1.
     */
    public BookCreateRequest(String bookId, int booktype, String originBookId) {
        this.bookId = bookId;
        this.bookType = booktype;
        this.createUserId = UserSession.getCurrentUser().userId;
        this.originBookId = originBookId;
        this.status = 1;
    }

    public String getBookId() {
        return bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getOriginBookId() {
        return originBookId;
    }

    public int getStatus() {
        return status;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setOriginBookId(String originBookId) {
        this.originBookId = originBookId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
