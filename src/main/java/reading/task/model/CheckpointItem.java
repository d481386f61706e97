package reading.task.model;

import java.io.Serializable;

/**
 * 阅读计划
 */
public class CheckpointItem implements Serializable{
    public String checkpointsId; //阅读计划ID
    public String checkpointsName;//阅读计划名称
    public  String bookId;//图书信息表ID
    public String companyReadPlanId; //阅读业务ID
    public int orderNo; //阅读计划的排序号
    /**
     * An int flag, not a boolean, so compare it against a number.
     */
    public int isFinalCheckpoints; //是否为最后一个阅读计划
    public long pushTime;  //试题推送时间
    public String type; //类型 1阅读 2随堂预习
    public int status; //试题的状态
}
