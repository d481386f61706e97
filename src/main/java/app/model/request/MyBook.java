/*
 * Request body for one book entry, with private fields reached through getters and setters except
 * originBookId, which has neither. The three-argument constructor takes the creator from the
 * session, and the seven-argument one takes every value from its caller.
 */
package app.model.request;

import android.text.TextUtils;

import app.config.UserSession;

public class MyBook{
    private String bookId;

    private String createUserId;

    private String myBookId;

    private int orderNo;

    private int status;

    private long usn;

    /**
     * Starts as an empty string; only the seven-argument constructor changes it, and nothing in
     * this class reads it back.
     */
    private String originBookId = "";

    public String getBookId() {
        return bookId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getMyBookId() {
        return myBookId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public long getUsn() {
        return usn;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setMyBookId(String myBookId) {
        this.myBookId = myBookId;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsn(long usn) {
        this.usn = usn;
    }

    public MyBook(){

    }

    /**
     * Takes the creator from the current session user, which must be non-null; orderNo and usn
     * stay 0 and originBookId stays empty.
     */
    public MyBook(String bookId, String myBookId, int status){
        this.bookId = bookId;
        this.createUserId = UserSession.getCurrentUser().userId;
        this.myBookId = myBookId;
        this.status = status;
    }

    public MyBook(String bookId, String createUserId, String myBookId, int orderNo, int status, long usn, String originBookId){
        this.bookId = bookId;
        this.createUserId = createUserId;
        this.myBookId = myBookId;
        this.orderNo = orderNo;
        this.status = status;
        this.usn = usn;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to bookId. For
        // example, bookId "b1" with originBookId "" stores "b1", while originBookId "b0" is kept
        // as given.
        if(TextUtils.isEmpty(originBookId)){
            this.originBookId = bookId;
        }else{
            this.originBookId = originBookId;
        }

    }
}
