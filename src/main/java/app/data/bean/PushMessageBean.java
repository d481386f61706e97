/*
 * Serializable push notice about a checkpoint of a read task; isFinalCheckpoint() and
 * isNewCheckpoint() return true only when their int field equals 1.
 */
package app.data.bean;

import java.io.Serializable;

public class PushMessageBean implements Serializable {

    public String pushTitle;
    public String checkpointName;
    public int isFinalCheckpoint;
    public int isNewCheckpoint;
    public String bookName;
    public long pushTime;
    public String createFullName;
    public String companyReadTaskId;
    public String companyCheckpointsId;

    public boolean isFinalCheckpoint() {
        return isFinalCheckpoint == 1;
    }

    public boolean isNewCheckpoint() {
        return isNewCheckpoint == 1;
    }
}
