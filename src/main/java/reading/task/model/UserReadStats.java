package reading.task.model;

/**
 * 用户阅读统计
 */
public class UserReadStats {
    public String userId; //用户ID
    public String fullName; //用户姓名
    /**
     * Counts are held as strings, so callers parse them before any arithmetic.
     */
    public String readWords; //阅读字数
    public String readTimes; //阅读次数
    public String readSpeed; //阅读速度
}
