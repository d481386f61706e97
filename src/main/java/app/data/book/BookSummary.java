/*
 * Same four fields as BookBrief, plus an audioListenId.
 */
package app.data.book;

public class BookSummary {
    public String id;
    public String bookName;
    public String coverUrl;
    public String author;
    public String audioListenId;
}
