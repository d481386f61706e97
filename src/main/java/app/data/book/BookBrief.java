/*
 * Public-field book reference with id, name, cover address and author.
 */
package app.data.book;

public class BookBrief {
    public String id;
    public String bookName;
    public String coverUrl;
    public String author;
}
