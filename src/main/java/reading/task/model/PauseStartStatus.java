/*
 * Integer codes for the paused (0) and started (1) states.
 */
package reading.task.model;

/**
 * 暂停/开始状态
 */
public class PauseStartStatus {
    public final static int STATUS_PAUSE = 0;
    public final static int STATUS_START = 1;
}
