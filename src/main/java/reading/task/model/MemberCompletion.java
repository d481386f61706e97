/*
 * One class member's completion record; NOT_COMPLETE (0) and COMPLETED (1) are the completeStatus
 * codes.
 */
package reading.task.model;

/**
 * 班级内人员完成情况
 */
public class MemberCompletion {
    public final static int NOT_COMPLETE = 0;
    public final static int COMPLETED = 1;
    public String userId; //用户id
    public String fullName; //用户名称
    public int completeStatus; //完成情况
}
