package reading.task.model;

import java.io.Serializable;

/**
 * 阅读计划
 */
public class ReadTaskSummary implements Serializable {

    public String id; //阅读计划的id
    public String bookId;
    public String coverUrl; //书籍封面
    public String bookName;//书名
    public String author; //书籍作者
    public int pushRate; //同时阅读量
    public long pushTime; //单次推送时间
    public int status; //状态 1：阅读中，2：已完成，3：随堂预习
    public int sumWords; //书籍总字数
    /**
     * nowResource of sumResource is the reading progress, for example 4 of 20 entries is 20%.
     */
    public int nowResource; //当前阅读位置
    public int sumResource; //条目总数
    /**
     * These become ReadTask's completeNum and classNum.
     */
    public int anwsUserNum;  //当前班级完成数量
    public int classUserNum;  //班级所有用户数
    public String classId;
    public String className; //班级名称
    public int sumDays;
    public int remainDays; //未阅读天数
    public long beginTime;
    public int stopStatus; //开始暂停0 未开始1 已开始
    public long suspendTime; //暂停时间
    public int readSpeed;  // 阅读速度 1快，2中，3慢
    public int readTimes;  // 阅读次数
    public long endTime;
}
