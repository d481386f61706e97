package reading.task.model;

public class CheckpointStat {
    public String checkpointsId;  //阅读计划ID
    public String checkpointsName; //阅读计划名称
    public int orderNo;    //排序号
    public int totalNum;  //需要回答总人数
    public int correctAnswerNum; //回答正确的人数
    /**
     * Relates correctAnswerNum to totalNum, for example 18 correct of 24.
     */
    public float ansPercent;  //正确率
}
