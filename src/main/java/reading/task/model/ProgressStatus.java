/*
 * Integer codes for reading progress: not begun 0, in progress 1, completed 2.
 */
package reading.task.model;

/**
 * 阅读状态
 */
public class ProgressStatus {
    public final static int STATUS_TO_BEGIN = 0;
    public final static int STATUS_IN_PROGRESS = 1;
    public final static int STATUS_COMPLETED = 2;
}
