/*
 * Serializable carrier for one evaluation: entry point, ids, question counts, time limit and time
 * used, rewards, password, grade and school names, and a skip flag. It is plain data with public
 * fields, and toString masks the password.
 */
package d.n.a.e.model;

import app.data.bean.RewardItem;

import java.io.Serializable;
import java.util.List;

/**
 * 评测跳转携带数据对象的实体
 */
public class EvalTransBean implements Serializable {
    // 通过跳转的数据类型判断
    public int from = DEFAULT_FROM;           // 评测入口
    /**
     * Initial value of from, kept apart from every FROM_ code below so an unset entry point can be
     * told from a real one.
     */
    public static final int DEFAULT_FROM = -1;     // 评测入口：默认

    public static final int FROM_ENTER = 1;     // 评测入口：评测入口
    public static final int FROM_MINE = 2;     // 评测入口：评测（我的）
    public static final int FROM_LOGIN = 3;    // 评测入口：登录页面
    public static final int FROM_MESSAGE = 4;    // 评测入口：消息通知

    public String evalId;     //评测ID
    public String evalUserId; //参与评测ID
    public String questionnaireId;
    public int userType; //角色类型
    public String questionnaireCode;
    public int questionNum;           //题目数量
    public int questionGroupNum;      //题目组数量
    /**
     * 2 × 60 × 1000 = 120000 ms, which is two minutes.
     */
    public static final long ANSWER_LIMIT_TIME_ONE_PAGE = 2 * 60 * 1000;//单页计时
    /**
     * 120000 ms × 20 = 2400000 ms, which gives the forty minutes.
     */
    public static final long ANSWER_LIMIT_TIME = ANSWER_LIMIT_TIME_ONE_PAGE * 20;//总时间，（40分钟）
    /**
     * This is a boxed Long, so unlike the other numeric fields it can hold null; it starts at the
     * 2400000 ms total.
     */
    public Long time = ANSWER_LIMIT_TIME; //限时
    public List<RewardItem> awardList;
    public boolean isTimeOut; //是否超时
    public long usedTime; //使用时间

    public String password; // 用户密码

    //被测信息
    public String gradeName; //年级名称
    public String schoolName; //学校名称

    public boolean isSkip; //是否跳过

    @Override
    public String toString() {
        // A set password prints as ****** and an unset one as null, so the object can be logged
        // without the password text; awardList is left out.
        return "TransBean{" +
                "from=" + from +
                ", evalId='" + evalId + '\'' +
                ", evalUserId='" + evalUserId + '\'' +
                ", questionnaireId='" + questionnaireId + '\'' +
                ", userType=" + userType +
                ", questionnaireCode='" + questionnaireCode + '\'' +
                ", questionNum=" + questionNum +
                ", questionGroupNum=" + questionGroupNum +
                ", time=" + time +
                ", isTimeOut=" + isTimeOut +
                ", usedTime=" + usedTime +
                ", password='" + (password == null ? null : "******") + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", isSkip=" + isSkip +
                '}';
    }

    public static final String KEY_TRANS = "KEY_TRANS";
}
