/*
 * Serializable reference to a checkpoint; isFinal() is true only when isFinalCheckpoint equals 1.
 */
package app.data.bean;

import java.io.Serializable;

public class CheckpointRefBean implements Serializable {

    public String id;
    public String companyReadTaskId;
    public String checkpointsId;
    public int isFinalCheckpoint;

    public boolean isFinal() {
        return isFinalCheckpoint == 1;
    }

}
