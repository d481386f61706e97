/*
 * Describes a reading task: its time window, book, title, reward, constraints, content, question
 * count and per-class completion list. It does not extend BaseResponse and holds only a data
 * field.
 */
package app.api.response;

import com.module.base.data.tea.TaskBookBean;
import reading.task.model.ClassCompletion;

import java.util.List;

public class TaskDetailResponse {

  public TaskData data;

  public static class TaskData {
    public String coverUrl;
    public String id;
    public String beginTime;
    public String endTime;
    public String bookInfoId;
    public TaskBookBean book;
    public String taskTitle;
    public String reward;
    public int taskConstraints;
    public String taskContent;
    public String user;
    public int questionNum;
    public List<ClassCompletion> classList;
    public int ifReaction;
  }

}
