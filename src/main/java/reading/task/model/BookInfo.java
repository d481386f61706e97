package reading.task.model;

/**
 * 书籍信息模型
 */
public class BookInfo {
    public String id; //图书信息表ID
    public String bookName;//书名
    public String author; //书籍作者
    public String publisher; //书籍出版社
    public String coverUrl; //书籍封面
    public String audioListenId;//书籍音频列表ID
    public String contentAbstract; //书籍摘要
    /**
     * Held as an int, so the price has no fractional part here.
     */
    public int eSalePrice; //电子书籍售价
    public int readNum; //阅读次数
    public int chapterCnt; //书籍章节数
}
