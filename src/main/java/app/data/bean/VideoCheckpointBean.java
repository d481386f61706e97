/*
 * Checkpoint detail with a video url, a book url, videoTimes and a cover url; its constructor sets
 * isFinalCheckpoint to 0.
 */
package app.data.bean;

import java.io.Serializable;

public class VideoCheckpointBean extends CheckpointDetailBean implements Serializable {

    public String videoUrl;
    public String bookUrl;
    public long videoTimes;
    public String videoCoverUrl;

    public VideoCheckpointBean() {
        this.isFinalCheckpoint = 0;
    }

}
