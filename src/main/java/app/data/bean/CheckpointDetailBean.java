/*
 * Serializable detail of one checkpoint, with chapter groups, an answer time window and int flags;
 * ResourceCheckpointBean and VideoCheckpointBean extend it and preset isFinalCheckpoint.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckpointDetailBean implements Serializable {

    /**
     * Starts as an empty ArrayList, so a fresh instance never holds a null list.
     */
    public List<ChapterGroup> list = new ArrayList<>();
    public long answerBeginTime;
    public long answerEndTime;
    public String id;
    public String companyReadTaskId;
    public String bookInfoId;
    public String bookId;
    public String name;
    public int completeStatus;
    public int pushType;
    public String taskDetail;
    public int isFinalCheckpoint;

    public boolean isCompleted() {
        return completeStatus == 1;
    }

}
