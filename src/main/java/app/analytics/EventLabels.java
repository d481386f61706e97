/*
 * Builds a lazily created singleton that maps four-digit click-event codes, held as strings, to
 * Chinese labels for each tracked button or area. getInstance creates the one instance on first
 * use under a class lock. The constructor fills the map once through initLabels, and getLabel
 * reads from it afterwards. No code shown writes the map after construction. The first digit of a
 * code gives the module, following the section comments: 1 home, 2 bookshelf, 3 tasks, 4 "mine", 5
 * login, 6 book detail, 7 companion reading plan, 8 assessment, 9 other.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * description 点击事件标签
 */
public final class EventLabels {
    /**
     * Volatile is required by the double-checked locking in getInstance. Without it, a thread that
     * skips the lock could see a non-null reference before the constructor has finished assigning
     * labelMap.
     */
    private static volatile EventLabels instance;
    /**
     * Assigned only in initLabels, which only the constructor calls. Keys are the CODE_ constant
     * values and values are the display labels. It is not final, so getLabel still guards against
     * null.
     */
    private Map<String, String> labelMap;

    /**
     * The outer null check lets calls after the first return without taking the lock. The inner
     * check, under the lock on the class object, keeps two threads that both saw null from each
     * building an instance.
     */
    public static EventLabels getInstance() {
        if (instance == null) {
            synchronized (EventLabels.class) {
                // A second thread may have been waiting on the lock while the first created the
                // instance, so the field is tested again before constructing.
                if (instance == null) {
                    // The constructor, and so the whole map fill, runs at most once, inside the
                    // lock, on whichever thread calls first.
                    instance = new EventLabels();
                }
            }
        }
        // Every call after initialisation returns this same object, so all callers share one map.
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance and the map is filled exactly
     * once per instance.
     */
    private EventLabels() {
        // Must run before the instance is published, because getLabel relies on labelMap being
        // populated.
        initLabels();
    }

    private void initLabels() {
        // A new HashMap is created before any put. Each put uses a constant declared further down
        // the class. These are compile-time string constants, so their values are fixed regardless
        // of declaration order. A repeated key in these puts would silently replace the earlier
        // label, because HashMap.put overwrites.
        labelMap = new HashMap<>();
        //首页模块
        labelMap.put(CODE_1001,"菜单栏首页按钮");
        // Home module entries run without a gap from 1001 to 1015. The labels describe a screen
        // path joined by hyphens, for example home, then search.
        labelMap.put(CODE_1002,"首页-搜索");
        labelMap.put(CODE_1003,"首页-每日一读");
        labelMap.put(CODE_1004,"首页-优秀作品卡片");
        labelMap.put(CODE_1005,"首页-优秀作品的更多按钮");
        labelMap.put(CODE_1006,"首页-同学热读卡片");
        labelMap.put(CODE_1007,"首页-听书详情页-加入书架的按钮");
        labelMap.put(CODE_1008,"首页-课程-课程卡片");
        labelMap.put(CODE_1009,"首页-书单-书单卡片");
        labelMap.put(CODE_1010,"首页-新书上架的更多按钮");
        labelMap.put(CODE_1011,"全部图书选择分类的每个分类");
        labelMap.put(CODE_1012, "首页-测评图书按钮");
        labelMap.put(CODE_1013, "首页-伴读计划按钮");
        labelMap.put(CODE_1014, "首页-班级管理按钮");
        labelMap.put(CODE_1015, "首页-阅读打卡");
        //书架模块
        labelMap.put(CODE_2001,"菜单栏书架按钮");
        // Bookshelf entries run from 2001 to 2003.
        labelMap.put(CODE_2002,"书架-数据同步按钮");
        labelMap.put(CODE_2003,"书架-搜索");
        //任务模块
        labelMap.put(CODE_3001,"菜单栏任务按钮");
        // Task entries run from 3001 to 3019. 3015, 3016 and 3017 separate the three choices of
        // the smart paper-building option: 10 questions, 20 questions, and custom.
        labelMap.put(CODE_3002,"任务-首页-未完成按钮");
        labelMap.put(CODE_3003,"任务-首页-已完成按钮");
        labelMap.put(CODE_3004,"任务-任务详情中奖励预览按钮");
        labelMap.put(CODE_3005,"任务-阅读详情查看全部按钮");
        labelMap.put(CODE_3006,"任务-有效阅读的帮助按钮");
        labelMap.put(CODE_3007,"任务-首页-进行中按钮");
        labelMap.put(CODE_3008,"任务-首页-已到期按钮");
        labelMap.put(CODE_3009,"任务-发布任务按钮");
        labelMap.put(CODE_3010,"任务-发布读书任务按钮");
        labelMap.put(CODE_3011,"任务-发布读写任务按钮");
        labelMap.put(CODE_3012,"任务-发布挑战任务按钮");
        labelMap.put(CODE_3013,"任务-发布读书任务的整书阅读勾选按钮");
        labelMap.put(CODE_3014,"任务-发布挑战任务智能组卷按钮");
        labelMap.put(CODE_3015,"任务-智能组卷的每个选项-10道题");
        labelMap.put(CODE_3016,"任务-智能组卷的每个选项-20道题");
        labelMap.put(CODE_3017,"任务-智能组卷的每个选项-自定义");
        labelMap.put(CODE_3018,"任务-一键督促按钮");
        labelMap.put(CODE_3019,"任务-读写任务详情中发表申请按钮");
        //我的模块
        labelMap.put(CODE_4001,"菜单栏我的按钮");
        // The "mine" module has the most entries, 4001 through 4038. These cover profile,
        // settings, messages, the coin shop, the treasure box and the reading statistics views.
        labelMap.put(CODE_4002,"我的-个人资料按钮");
        labelMap.put(CODE_4003,"我的-修改头像按钮");
        labelMap.put(CODE_4004,"我的-头像个人空间");
        labelMap.put(CODE_4005,"我的-设置按钮");
        labelMap.put(CODE_4006,"我的-设置-修改密码按钮");
        labelMap.put(CODE_4007,"我的-设置-功能管理按钮");
        labelMap.put(CODE_4008,"我的-设置-关于本产品按钮");
        labelMap.put(CODE_4009,"我的-设置-退出登录按钮");
        labelMap.put(CODE_4010,"我的-消息按钮");
        labelMap.put(CODE_4011,"我的-消息-平台消息按钮");
        labelMap.put(CODE_4012,"我的-消息-任务消息按钮");
        labelMap.put(CODE_4013,"我的-消息-互动消息按钮");
        labelMap.put(CODE_4014,"我的-消息-全部已读按钮");
        labelMap.put(CODE_4015,"我的-经验值按钮");
        labelMap.put(CODE_4016,"我的-星币明细按钮");
        labelMap.put(CODE_4017,"我的-去签到按钮");
        labelMap.put(CODE_4018,"我的-阅读打卡按钮");
        labelMap.put(CODE_4019,"我的-我的账户按钮");
        labelMap.put(CODE_4020,"我的-已购内容按钮");
        labelMap.put(CODE_4021,"我的-星币商城按钮");
        labelMap.put(CODE_4022,"我的-星币商城-装扮道具按钮");
        labelMap.put(CODE_4023,"我的-星币商城-书香好礼按钮");
        labelMap.put(CODE_4024,"我的-星币商城-头像全部按钮");
        labelMap.put(CODE_4025,"我的-星币商城-头像框全部按钮");
        labelMap.put(CODE_4026,"我的-星币商城-勋章全部按钮");
        labelMap.put(CODE_4027,"我的-我的百宝箱按钮");
        labelMap.put(CODE_4028,"我的-我的百宝箱-装扮道具按钮");
        labelMap.put(CODE_4029,"我的-我的百宝箱-书香好礼按钮");
        labelMap.put(CODE_4030,"我的-我的百宝箱-勋章册按钮");
        labelMap.put(CODE_4031,"我的-我的收藏按钮");
        labelMap.put(CODE_4032,"我的-我的阅历按钮");
        labelMap.put(CODE_4033,"我的-阅读分析按钮");
        labelMap.put(CODE_4034,"我的-全部学生按钮");
        labelMap.put(CODE_4035,"我的-书籍阅读率查看详情");
        labelMap.put(CODE_4036,"我的-基础阅读数据查看详情");
        labelMap.put(CODE_4037,"我的-阅读任务查看详情");
        labelMap.put(CODE_4038,"我的-阅读偏好查看详情");
        //登录模块
        labelMap.put(CODE_5001,"登录-密码登录");
        // Login entries are 5001 to 5004. Two of them record the login method and two record
        // switching between methods.
        labelMap.put(CODE_5002,"登录-手机号登录");
        labelMap.put(CODE_5003,"登录-切换到手机号登录");
        labelMap.put(CODE_5004,"登录-切换到密码登录");
        //书籍模块
        labelMap.put(CODE_6001,"书籍详情页-收藏按钮");
        // Book detail page entries run from 6001 to 6009.
        labelMap.put(CODE_6002,"书籍详情页-听书按钮");
        labelMap.put(CODE_6003,"书籍详情页-纸质书购买按钮");
        labelMap.put(CODE_6004,"书籍详情页-电子书购买按钮");
        labelMap.put(CODE_6005,"书籍详情页-下载按钮");
        labelMap.put(CODE_6006,"书籍详情页-支付弹窗-立即支付按钮");
        labelMap.put(CODE_6007,"书籍详情页-阅读按钮");
        labelMap.put(CODE_6008,"书籍详情页-任务挑战按钮");
        labelMap.put(CODE_6009,"书籍详情页-写书评按钮");
        //伴读计划模块
        labelMap.put(CODE_7001,"伴读计划推送列表-读过的书按钮的点击量");
        // Companion reading plan entries run from 7001 to 7020. Their labels count clicks on plan
        // lists, level details, challenge results and whole-book reports.
        labelMap.put(CODE_7002,"关卡详情页-荣誉榜按钮点击量");
        labelMap.put(CODE_7003,"关卡详情页-阅读书籍按钮点击量");
        labelMap.put(CODE_7004,"关卡详情页-关卡挑战按钮点击量");
        labelMap.put(CODE_7005,"挑战结果页-返回按钮的点击量");
        labelMap.put(CODE_7006,"挑战结果页-查看答题详情的点击量");
        labelMap.put(CODE_7007,"挑战结果页-生成海报的点击量");
        labelMap.put(CODE_7008,"伴读计划列表-了解更多按钮点击量");
        labelMap.put(CODE_7009,"伴读计划列表-编辑计划按钮点击量");
        labelMap.put(CODE_7010,"伴读计划列表-删除计划按钮点击量");
        labelMap.put(CODE_7011,"伴读计划列表-暂停计划按钮点击量");
        labelMap.put(CODE_7012,"伴读计划列表-关卡统计按钮点击量");
        labelMap.put(CODE_7013,"伴读计划列表-新建伴读计划按钮点击量");
        labelMap.put(CODE_7014,"伴读计划列表-关卡列表-关卡详情-答题情况-提醒学生答题按钮点击量");
        labelMap.put(CODE_7015,"预览伴读计划按钮的点击次数");
        labelMap.put(CODE_7016,"预览伴读计划中计划表的点击次数-新建伴读计划");
        labelMap.put(CODE_7017,"伴读计划列表伴读卡片-查看资源详情的区域的点击次数");
        labelMap.put(CODE_7018,"伴读资源详情中计划表的点击次数-从列表点击进详情");
        labelMap.put(CODE_7019,"伴读计划列表中-整书报告按钮的点击次数");
        labelMap.put(CODE_7020,"整书报告中-数据说明按钮的点击次数");
        //测评模块
        labelMap.put(CODE_8001,"游客登录-测评入口-按钮的点击次数");
        // The assessment module registers 8001, 8003, 8004 and 8005. A lookup of "8002" therefore
        // falls through to the empty string in getLabel.
        labelMap.put(CODE_8003,"进行中的阅读能力测评详情页-一键督促按钮的点击次数");
        labelMap.put(CODE_8004,"阅读能力测评详情页中-查看班级测评报告按钮的点击次数");
        labelMap.put(CODE_8005,"报告分享按钮的点击次数");
        //其他模块
        labelMap.put(CODE_9001,"所有点击获取验证码的按钮都加上埋点");
        // The 9xxx codes are shared across screens rather than tied to one page. They cover every
        // verification-code button, every video and every audio item.
        labelMap.put(CODE_9002,"所有的视频加上点击量的埋点");
        labelMap.put(CODE_9003,"所有的音频加上点击量的埋点");
    }

    /**
     * Returns the label, or the empty string when the map is null, the key is null or empty
     * (TextUtils.isEmpty), or the key has no entry. For example, getLabel(CODE_1002) returns
     * "首页-搜索", while getLabel("1016") returns "". The containsKey check turns a missing key into
     * "" instead of the null that get alone would return.
     */
    public String getLabel(String key) {
        if (labelMap != null && !TextUtils.isEmpty(key) && labelMap.containsKey(key)) {
            return labelMap.get(key);
        }
        return "";
    }

    //登录

    public static final String CODE_5001 = "5001";
    /**
     * The constants are declared in a different order from the map fill, with login first. Only
     * the values matter for lookup. Each value equals the digits in the constant's name.
     */
    public static final String CODE_5002 = "5002";
    public static final String CODE_5003 = "5003";
    public static final String CODE_5004 = "5004";

    //首页

    public static final String CODE_1001 = "1001";
    /**
     * Home constants, matched one to one with the 1xxx puts in initLabels.
     */
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1004 = "1004";
    public static final String CODE_1005 = "1005";
    public static final String CODE_1006 = "1006";
    public static final String CODE_1007 = "1007";
    public static final String CODE_1008 = "1008";
    public static final String CODE_1009 = "1009";
    public static final String CODE_1010 = "1010";
    public static final String CODE_1011 = "1011";
    public static final String CODE_1012 = "1012";
    public static final String CODE_1013 = "1013";
    public static final String CODE_1014 = "1014";
    public static final String CODE_1015 = "1015";

    //书架

    public static final String CODE_2001 = "2001";
    /**
     * Bookshelf constants, matched with the 2xxx puts.
     */
    public static final String CODE_2002 = "2002";
    public static final String CODE_2003 = "2003";

    //任务

    public static final String CODE_3001 = "3001";
    /**
     * Task constants, matched with the 3xxx puts.
     */
    public static final String CODE_3002 = "3002";
    public static final String CODE_3003 = "3003";
    public static final String CODE_3004 = "3004";
    public static final String CODE_3005 = "3005";
    public static final String CODE_3006 = "3006";
    public static final String CODE_3007 = "3007";
    public static final String CODE_3008 = "3008";
    public static final String CODE_3009 = "3009";
    public static final String CODE_3010 = "3010";
    public static final String CODE_3011 = "3011";
    public static final String CODE_3012 = "3012";
    public static final String CODE_3013 = "3013";
    public static final String CODE_3014 = "3014";
    public static final String CODE_3015 = "3015";
    public static final String CODE_3016 = "3016";
    public static final String CODE_3017 = "3017";
    public static final String CODE_3018 = "3018";
    public static final String CODE_3019 = "3019";


    //我的

    public static final String CODE_4001 = "4001";
    /**
     * "Mine" module constants, matched with the 4xxx puts.
     */
    public static final String CODE_4002 = "4002";
    public static final String CODE_4003 = "4003";
    public static final String CODE_4004 = "4004";
    public static final String CODE_4005 = "4005";
    public static final String CODE_4006 = "4006";
    public static final String CODE_4007 = "4007";
    public static final String CODE_4008 = "4008";
    public static final String CODE_4009 = "4009";
    public static final String CODE_4010 = "4010";
    public static final String CODE_4011 = "4011";
    public static final String CODE_4012 = "4012";
    public static final String CODE_4013 = "4013";
    public static final String CODE_4014 = "4014";
    public static final String CODE_4015 = "4015";
    public static final String CODE_4016 = "4016";
    public static final String CODE_4017 = "4017";
    public static final String CODE_4018 = "4018";
    public static final String CODE_4019 = "4019";
    public static final String CODE_4020 = "4020";
    public static final String CODE_4021 = "4021";
    public static final String CODE_4022 = "4022";
    public static final String CODE_4023 = "4023";
    public static final String CODE_4024 = "4024";
    public static final String CODE_4025 = "4025";
    public static final String CODE_4026 = "4026";
    public static final String CODE_4027 = "4027";
    public static final String CODE_4028 = "4028";
    public static final String CODE_4029 = "4029";
    public static final String CODE_4030 = "4030";
    public static final String CODE_4031 = "4031";
    public static final String CODE_4032 = "4032";
    public static final String CODE_4033 = "4033";
    public static final String CODE_4034 = "4034";
    public static final String CODE_4035 = "4035";
    public static final String CODE_4036 = "4036";
    public static final String CODE_4037 = "4037";
    public static final String CODE_4038 = "4038";

    //书籍

    public static final String CODE_6001 = "6001";
    /**
     * Book detail constants, matched with the 6xxx puts.
     */
    public static final String CODE_6002 = "6002";
    public static final String CODE_6003 = "6003";
    public static final String CODE_6004 = "6004";
    public static final String CODE_6005 = "6005";
    public static final String CODE_6006 = "6006";
    public static final String CODE_6007 = "6007";
    public static final String CODE_6008 = "6008";
    public static final String CODE_6009 = "6009";

    //伴读计划

    public static final String CODE_7001 = "7001";
    /**
     * Companion reading plan constants, matched with the 7xxx puts.
     */
    public static final String CODE_7002 = "7002";
    public static final String CODE_7003 = "7003";
    public static final String CODE_7004 = "7004";
    public static final String CODE_7005 = "7005";
    public static final String CODE_7006 = "7006";
    public static final String CODE_7007 = "7007";
    public static final String CODE_7008 = "7008";
    public static final String CODE_7009 = "7009";
    public static final String CODE_7010 = "7010";
    public static final String CODE_7011 = "7011";
    public static final String CODE_7012 = "7012";
    public static final String CODE_7013 = "7013";
    public static final String CODE_7014 = "7014";
    public static final String CODE_7015 = "7015";
    public static final String CODE_7016 = "7016";
    public static final String CODE_7017 = "7017";
    public static final String CODE_7018 = "7018";
    public static final String CODE_7019 = "7019";
    public static final String CODE_7020 = "7020";

    //测评

    public static final String CODE_8001 = "8001";
    /**
     * Assessment constants. This block declares 8001 and 8003 through 8005, the same set that
     * initLabels registers.
     */
    public static final String CODE_8003 = "8003";
    public static final String CODE_8004 = "8004";
    public static final String CODE_8005 = "8005";

    //其他

    public static final String CODE_9001 = "9001";
    /**
     * Cross-screen constants, matched with the 9xxx puts.
     */
    public static final String CODE_9002 = "9002";
    public static final String CODE_9003 = "9003";

}
