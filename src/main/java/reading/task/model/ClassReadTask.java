package reading.task.model;

import java.io.Serializable;

/**
 * 班级阅读计划
 */
public class ClassReadTask implements Serializable {
    public String companyReadTaskId; //班级阅读任务ID
    public String bookInfoId;//图书信息表ID
    public String name; //班级名称
    public String checkpointsId;  //阅读计划ID
    public String classId; //阅读班级ID
    public long pushTime;  //班级推送时间
    public String className; //班级名称
    /**
     * classNum and completeNum give a class's completion, for example 18 of 30 users.
     */
    public int classNum; //班级用户数量
    public int completeNum; //完成数量
}
