/*
 * Configures a read task for a book in one of two modes, chosen by which constructor is called.
 */
package app.model.request;

public class ReadTaskConfig {
    public static final String EDIT = "edit";
    public static final String SAVE = "save";

    public long beginTime;
    public String bookId;

    public String companyReadTaskId;
    public int pushRate;
    public long pushTime;
    public int readSpeed;
    public int readTimes;
    public String type;

    public ReadTaskConfig(long beginTime, String bookId, int pushRate, long pushTime, int readSpeed, int readTimes) {
        this.beginTime = beginTime;
        this.bookId = bookId;
        this.pushRate = pushRate;
        this.pushTime = pushTime;
        this.readSpeed = readSpeed;
        this.readTimes = readTimes;

        // Marks a new config with SAVE; companyReadTaskId stays null.
        type = SAVE;
    }


    public ReadTaskConfig(String bookId, String readTaskId) {
        this.bookId = bookId;
        this.companyReadTaskId =readTaskId;
        // Marks an edit of an existing task; the timing and rate fields stay at 0.
        type = EDIT;
    }
}
