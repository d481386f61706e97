package reading.task.model;

/**
 * 共享笔记
 */

public class ReadingNote {
    /**
     * String codes compared with type; use equals rather than ==.
     */
    public final static String NOTE = "1";//笔记
    public final static String DIGEST = "2"; //摘抄
    public String bookContent;
    public long noteCreateTime;
    public String userText;
    public String type; //类型 1笔记；2摘抄
    public String userId;
    public String userName;
    public String avatarUrl;
}
