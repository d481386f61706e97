/*
 * Order summary with book details; the price is kept as a string.
 */
package app.data.bean;

public class OrderInfo {
    public String orderId;

    public String bookName;

    public String coverUrl;

    public String author;

    public String publisher;

    public String price;
}
