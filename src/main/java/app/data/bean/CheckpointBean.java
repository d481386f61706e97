/*
 * Serializable checkpoint summary whose int status flags are read through boolean helpers that
 * count only the value 1 as true.
 */
package app.data.bean;

import java.io.Serializable;

public class CheckpointBean implements Serializable {

    public String id;
    public String companyReadTaskId;
    public String name;
    public int completeStatus;
    public int orderNo;
    public int isFinalCheckpoint;
    public long  completeTime;

    /**
     * A completeStatus of 0, 2 or any value other than 1 gives false.
     */
    public boolean isCompleted() {
        return completeStatus == 1;
    }

    public boolean isFinalCheckpoint() {
        return isFinalCheckpoint == 1;
    }

}
