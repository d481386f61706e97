/*
 * Pairs one checkpoint ID with its question IDs; the constructor creates the ID list empty so
 * callers can append without null checks.
 */
package reading.task.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读计划Id和对应的答题id列表
 */
public class CheckpointQuestions implements Serializable{

    public  String checkpointsId;
    //阅读计划Id对应的答题id列表
    public List<String> questionIds;

    public CheckpointQuestions() {
        questionIds = new ArrayList<>();
    }
}
