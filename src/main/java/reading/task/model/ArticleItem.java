package reading.task.model;

/**
 * 阅读条目
 */
public class ArticleItem {
    /**
     * All fields start null; nothing here sets defaults.
     */
    public String title; //标题
    public String content; //内容
    public String url;
}
