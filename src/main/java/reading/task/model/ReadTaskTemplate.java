package reading.task.model;

import java.io.Serializable;
import java.util.Calendar;

//阅读计划模板
public class ReadTaskTemplate implements Serializable {
    /**
     * 开始阅读时间
     */
    public long startTime;

    /**
     * 作者
     */
    public String author;

    /**
     * 图片地址
     */
    public String coverUrl;

    /**
     * 书籍ID
     */
    public String bookId;

    /**
     * 书籍名称
     */
    public String bookName;
    /**
     * 书籍摘要
     */
    public String contentAbstract;

    /**
     * 开始年级
     */
    public int beginGrade;

    /**
     * 结束年级
     */
    public int endGrade;

    /**
     * 推送速率
     */
    public int pushRate;

    /**
     * 推送时间
     */
    public long pushTime;

    /**
     * 阅读条目总数 N
     */
    public int contentsNum;

    /**
     * 总字数
     */
    public int sumWords;

    /**
     * 答题时间
     */
    public long answerBeginTime;

    /**
     * 答题截止时间
     */
    public long answerEndTime;

    /**
     * 答题设置方式
     */
    public int pushType;

    /**
     * 每篇阅读次数
     */
    public final static int ANSWER_TIME_CERTAIN_TIMES = 1;

    /**
     * 每日阅读后
     */
    public final static int ANSWER_TIME_DAY = 2;

    /**
     * Any startTime of zero or less counts as unset and falls back to a value computed now.
     */
    public long getStartTime() {
        if (this.startTime > 0) {
            return this.startTime;
        }else{
            return getStartTimeStamp();
        }
    }

    /**
     * Midnight at the start of today in the default time zone. The result is in milliseconds,
     * like startTime.
     */
    public long getStartTimeStamp(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long ts = calendar.getTimeInMillis();
        return ts;
    }
}
