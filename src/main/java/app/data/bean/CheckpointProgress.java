/*
 * Serializable checkpoint result with answer counts, an int final flag read through isFinal(), and
 * a chapter-group list that starts empty rather than null.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckpointProgress implements Serializable {
    public int isFinalCheckpoint;
    public int correctAnswerNum;
    public int totalNum;
    public List<ChapterGroup> list = new ArrayList<>();

    public boolean isFinal() {
        return isFinalCheckpoint == 1;
    }
}
