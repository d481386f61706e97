/*
 * Holds a reading plan and builds it from other models through four getBean overloads. The
 * template and class-book overloads create a new class-level plan that begins at the next local
 * midnight and is owned by the current session user. The summary overload maps an existing plan
 * for display. The record overload copies stored scheduling fields onto a plan that already
 * exists. UserSession must have a current user before the three overloads that read it run.
 */
package reading.task.model;

import app.config.UserSession;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 阅读计划实体
 */

public class ReadTask implements Serializable {
    public String id; //阅读计划的id
    public String bookId;
    public String userId;
    public String orgId;//只用来比较客户编号不传
    public List<String> orgIds;
    public int pushRate; //同时阅读量
    public long beginTime; //开始阅读时间
    public long pushTime; //单次推送时间
    public int level; //推送级别，1：平台，2：公司，3：班级，4：个人
    public int status; //状态 1：阅读中，2：已完成，3：随堂预习
    public int stopStatus; //暂停 0 结束  1开始
    public long sumWords; //书籍字数
    public String coverUrl; //书籍封面
    public String bookName;//书名
    public String author; //书籍作者
    public String contentAbstract; //书籍描述
    public int currentCheckPoints; //当前阅读资源序列
    public int sumContentsNum;//阅读条目总数 N
    public String classId;
    public int classNum;//班级用户数量
    public int completeNum;//班级用户完成数量
    public String className; //班级名称
    /**
     * Boxed so it can be null; only the record overload sets it, so plans from the other overloads
     * leave it null.
     */
    public Long suspendTime; //暂停时间
    public int readTimes;  // 用户倾向阅读速度 1快，2中，3慢
    public int readSpeed;  // 最终阅读速度 1快，2中，3慢

    /**
     * Starts empty; no getBean overload fills it.
     */
    public List<CheckpointQuestions> questions;

    public ReadTask() {
        orgIds = new ArrayList<>();
        questions = new ArrayList<>();
    }

    /**
     * Creates a new class plan (level 3) that has not started: status 0, stopStatus 1, position 0
     * and an empty id. beginTime is the next local midnight from getStartTimeStamp, and the
     * template's startTime is not read.
     */
    public static ReadTask getBean(ReadTaskTemplate readTaskTemplate) {
        ReadTask readTask = new ReadTask();
        readTask.beginTime = getStartTimeStamp();
        readTask.bookId = readTaskTemplate.bookId;
        readTask.id = "";
        readTask.level = 3;
        readTask.orgIds = new ArrayList<>();
        readTask.pushRate = readTaskTemplate.pushRate;
        readTask.pushTime = readTaskTemplate.pushTime;
        readTask.userId = UserSession.getCurrentUser().userId;
        readTask.status = 0;
        readTask.stopStatus = 1;
        readTask.sumWords = readTaskTemplate.sumWords;
        readTask.currentCheckPoints = 0;
        readTask.coverUrl = readTaskTemplate.coverUrl;
        readTask.bookName = readTaskTemplate.bookName;
        readTask.author = readTaskTemplate.author;
        readTask.contentAbstract = readTaskTemplate.contentAbstract;
        readTask.sumContentsNum = readTaskTemplate.contentsNum;
        return readTask;
    }

    // 次日零点，精确到秒
    private static long getStartTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        int ts = (int) (calendar.getTimeInMillis() / 1000);
        return ts * 1000L;
    }

    /**
     * Keeps the summary's id and status and renames counts: sumResource becomes sumContentsNum,
     * nowResource becomes currentCheckPoints, classUserNum becomes classNum and anwsUserNum
     * becomes completeNum. bookId and contentAbstract become empty strings, and beginTime and
     * level stay 0.
     */
    public static ReadTask getBean(ReadTaskSummary readTaskSummary) {
        ReadTask readTask = new ReadTask();
        readTask.bookId = "";
        readTask.id = readTaskSummary.id;
        readTask.orgIds = new ArrayList<>();
        readTask.pushRate = readTaskSummary.pushRate;
        readTask.pushTime = readTaskSummary.pushTime;
        readTask.userId = UserSession.getCurrentUser().userId;
        readTask.status = readTaskSummary.status;
        readTask.stopStatus = readTaskSummary.stopStatus;
        readTask.coverUrl = readTaskSummary.coverUrl;
        readTask.bookName = readTaskSummary.bookName;
        readTask.author = readTaskSummary.author;
        readTask.contentAbstract = "";
        readTask.sumContentsNum = readTaskSummary.sumResource;
        readTask.currentCheckPoints = readTaskSummary.nowResource;
        readTask.classId = readTaskSummary.classId;
        readTask.classNum = readTaskSummary.classUserNum;
        readTask.completeNum = readTaskSummary.anwsUserNum;
        readTask.className = readTaskSummary.className;
        readTask.sumWords = readTaskSummary.sumWords;
        readTask.readSpeed = readTaskSummary.readSpeed;
        readTask.readTimes = readTaskSummary.readTimes;
        return readTask;
    }

    /**
     * Changes and returns the given plan itself. It overwrites scheduling and speed fields and
     * appends the record's orgId, so a second call adds that orgId again. The record's id, status
     * and className are not copied, and orgIds must be non-null, as the constructor leaves it.
     */
    public static ReadTask getBean(ReadTask readTask, ReadTaskRecord readTaskRecord) {

        readTask.beginTime = readTaskRecord.beginTime;
        readTask.bookId = readTaskRecord.bookId;
        readTask.level = readTaskRecord.level;
        readTask.orgIds.add(readTaskRecord.orgId);
        readTask.pushRate = readTaskRecord.pushRate;
        readTask.pushTime = readTaskRecord.pushTime;
        readTask.suspendTime = readTaskRecord.suspendTime;
        readTask.userId = readTaskRecord.userId;
        readTask.sumWords = readTaskRecord.sumWords;
        readTask.readTimes = readTaskRecord.readTimes;
        readTask.readSpeed = readTaskRecord.readSpeed;
        return readTask;
    }

    /**
     * Uses the same defaults as the template overload, but pushRate stays 0 and contentAbstract
     * stays null because neither is set here.
     */
    public static ReadTask getBean(ClassBookSummary classBookSummary) {
        ReadTask readTask = new ReadTask();
        readTask.beginTime = getStartTimeStamp();
        readTask.bookId = classBookSummary.bookId;
        readTask.id = "";
        readTask.level = 3;
        readTask.orgIds = new ArrayList<>();
        readTask.pushTime = classBookSummary.pushTime;
        readTask.userId = UserSession.getCurrentUser().userId;
        readTask.status = 0;
        readTask.stopStatus = 1;
        readTask.sumWords = classBookSummary.sumWords;
        readTask.currentCheckPoints = 0;
        readTask.coverUrl = classBookSummary.coverUrl;
        readTask.bookName = classBookSummary.bookName;
        readTask.author = classBookSummary.author;
        readTask.sumContentsNum = classBookSummary.contentsNum;
        return readTask;
    }
}
