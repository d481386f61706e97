/*
 * Checkpoint detail with resource counts; its constructor presets isFinalCheckpoint to 1.
 */
package app.data.bean;

import java.io.Serializable;

public class ResourceCheckpointBean extends CheckpointDetailBean implements Serializable {

    public int sumResource;
    public int nowResource;

    public ResourceCheckpointBean() {
        this.isFinalCheckpoint = 1;
    }

}
