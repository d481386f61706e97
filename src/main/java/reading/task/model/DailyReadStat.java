package reading.task.model;

/**
 * 每日阅读字数
 */
public class DailyReadStat {
    /**
     * A long, so the date is held as a timestamp rather than as text.
     */
    public long readBookDate;  //阅读日期
    public int dayReadWordsByUserNum;   //每日阅读词数
}
