/*
 * Int codes for how answer time is limited: a set submission time (1) or by day (2).
 */
package d.n.a.e.constant;

/**
 * 答题时长限制方式选择
 */
public class AnswerTimeConstants {
    public static final int ANSWER_TIME_CERTAIN_TIMES = 1;  // 定时，规定在什么时候提交
    public static final int ANSWER_TIME_DAY = 2;

}
