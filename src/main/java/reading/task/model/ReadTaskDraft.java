package reading.task.model;

public class ReadTaskDraft {
    public String id; //阅读计划的id
    public String bookId;
    public int pushRate; //同时阅读量
    public int pushType; //答题设置方式
    public long pushTime; //单次推送时间
    public int contentsNum; //阅读条目总数 N
    /**
     * Start and end of the answer window, kept as long timestamps like pushTime.
     */
    public long answerBeginTime; //答题开始时间
    public long answerEndTime; //答题截止时间
}
