/*
 * Serializable wrapper around checkpoint question groups whose list the constructor creates empty,
 * never null.
 */
package reading.task.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读计划试题列表
 */

public class CheckpointList implements Serializable {
    public List<CheckpointQuestions> list;

    public CheckpointList() {
        list = new ArrayList<>();
    }
}
