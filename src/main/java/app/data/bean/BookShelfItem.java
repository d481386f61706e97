/*
 * Plain public-field record for one shelf entry, holding two ids and two int status codes.
 */
package app.data.bean;

public class BookShelfItem {
    public String audioListenId;
    public String id;
    /**
     * 1 - 可看 2 - 灰色
     */
    public int bookShelfStatus;
    /**
     * 1 - 普通书籍 2 - 智能书籍
     */
    public int bookStatus;
}
