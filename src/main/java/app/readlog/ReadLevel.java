package app.readlog;

/**
 * One level of the reading-log upload config: its code and the log size limit in KB.
 */
public class ReadLevel {
    private String code;
    private int value;

    public String getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }
}
