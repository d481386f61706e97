/*
 * Bundles the delivery and contact details of a book order with the book id, price and user id
 * into one object.
 */
package app.model.request;

public class BookOrderRequest {

    private String address;
    private String area;
    private String bookId;
    private String mail;
    private String name;
    private String phonenum;
    private String price;
    private String userId;

    /**
     * Stores each argument unchecked. Price stays as text, and no setter can change any field
     * later.
     */
    public BookOrderRequest(String address, String area, String bookId, String mail, String name, String phonenum, String price, String userId) {
        this.address = address;
        this.area = area;
        this.bookId = bookId;
        this.mail = mail;
        this.name = name;
        this.phonenum = phonenum;
        this.price = price;
        this.userId = userId;
    }
}
