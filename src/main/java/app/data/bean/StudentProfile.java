/*
 * Serializable student profile: ids, school and grade, int codes for user type, gender and region,
 * both parents' jobs, and a long creation time.
 */
package app.data.bean;

import java.io.Serializable;

public class StudentProfile implements Serializable {
    public String userId;
    public String evalUserId;
    public String schoolId;
    public String questionCode;
    /**
     * 用户类型-1、老师 2、教区负责人 3、终端用户(必传)，
     */
    public int userType;
    public String schoolName;
    /**
     * 年级名称
     */
    public String gradeName;
    /**
     * 性别 0-未知 1-男 2-女
     */
    public int gender;
    /**
     * 手机号
     */
    public String phoneNo;
    /**
     * 省会id
     */
    public int region;
    /**
     * 父亲职业
     */
    public String fatherJob;
    /**
     * 母亲职业
     */
    public String motherJob;
    /**
     * 创建时间
     */
    public long createTime;
}
