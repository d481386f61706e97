package reading.task.model;

/**
 * 阅读计划
 */
public class ReadTaskRecord {
    public String id; //阅读计划的id
    public String userId;
    public String orgId;
    public String bookId;//书籍ID
    public int pushRate; //同时阅读量
    public long beginTime; //开始阅读时间
    public long pushTime; //单次推送时间
    public long endTime; //阅读结束时间
    public int level; //推送级别，1：平台，2：公司，3：班级，4：个人
    public String className; //班级名称
    public int status; //状态 1：阅读中，2：已完成，3：随堂预习
    /**
     * A primitive long, so a missing pause time reads as 0 when copied into ReadTask.
     */
    public long suspendTime; //暂停时间
    /**
     * An int here, widened to ReadTask's long sumWords on merge.
     */
    public int sumWords; //书籍字数
    public int readTimes;  // 用户倾向阅读速度 1快，2中，3慢
    public int readSpeed;  // 最终阅读速度 1快，2中，3慢

    public int contentsNum; //阅读条目总数 N
    public int pushType; //推送类型
    public long answerBeginTime; //答题开始时间
    public long answerEndTime; //答题截止时间
}
