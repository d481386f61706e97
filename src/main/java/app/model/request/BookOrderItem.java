/*
 * Sets one book's order number for the session user, along with a long usn value.
 */
package app.model.request;

import app.config.UserSession;

public class BookOrderItem {

    /**
     * Read from the session when each item is built, because field initializers run before the
     * constructor body.
     */
    public String userId = UserSession.getCurrentUser().getUserId();
    public String bookId;
    public int orderNo;
    public long myBookUsn;

    public BookOrderItem(String bookId, int orderNo, long myBookUsn) {
        this.bookId = bookId;
        this.myBookUsn = myBookUsn;
        this.orderNo = orderNo;
    }

}
