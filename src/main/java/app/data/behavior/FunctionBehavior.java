/*
 * Builds app_function click events with the user, time, device and version details captured when
 * the object is made, then turns them into strings with JsonHelper.toJson. Two private
 * constructors set the type and optionally a function id; static factories and getJsonSerial
 * overloads then adjust user_id, data or from before serializing. Most overloads log toString() at
 * error level under the tag lt_test first; the three-argument one does not.
 */
package app.data.behavior;

import android.util.Log;

import app.base.AppContext;
import app.cache.http.JsonHelper;
import app.config.UserSession;
import app.storage.DeviceInfo;

// 页面按钮点击参数（通过点击的按钮进入当前页面）
public class FunctionBehavior {
    /**
     * Defaults to android; getJsonSerialWeb is the only method that switches it, to h5.
     */
    public String from = "android";
    public String tab = "app_function";
    public String type;
    public String create_time;
    public String device_brand;
    public String device_num;
    public String rom_version;
    public String system_version;
    public String version;
    public String function_id;
    public String user_id;
    public String imei;
    /**
     * Extra payload; the type-only constructor sets it to an empty string, while the two-argument
     * one leaves it null unless a caller assigns it.
     */
    public String data;

    /**
     * Type-only constructor: fills the shared details, reading the user id right after the time,
     * and sets function_id and data to empty strings so neither is null.
     */
    private FunctionBehavior(String type) {
        this.type = type;
        create_time = AppContext.getInstance().getCurrentTime();
        user_id = UserSession.getCurrentUser().userId;

        device_num = DeviceInfo.getModel();
        device_brand = DeviceInfo.getBrand();
        rom_version = DeviceInfo.getRomVersion();

        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
        version = AppContext.getInstance().getVersionName();

        function_id = "";
        data = "";
    }


    /**
     * Stores the given function_id as is and, unlike the type-only constructor, does not touch
     * data, which stays null until assigned.
     */
    private FunctionBehavior(String type, String function_id) {
        this.type = type;
        this.function_id = function_id;
        create_time = AppContext.getInstance().getCurrentTime();
        device_num = DeviceInfo.getModel();
        device_brand = DeviceInfo.getBrand();
        rom_version = DeviceInfo.getRomVersion();

        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
        version = AppContext.getInstance().getVersionName();
        user_id = UserSession.getCurrentUser().userId;
    }


    /**
     * Builds a type-only record and then overwrites user_id with an empty string; the constructor
     * still calls UserSession.getCurrentUser(), so it needs the same session state as the other
     * factories.
     */
    public static FunctionBehavior getFunctionBean_NONE_USERID(String type) {
        FunctionBehavior bean = new FunctionBehavior(type);
        bean.user_id = "";
        return bean;
    }


    /**
     * Returns the object rather than a JSON string, so it can be handed to
     * getJsonSerial(FunctionBehavior); function_id stays empty.
     */
    public static FunctionBehavior getFunctionBean_DATA(String type, String data) {
        FunctionBehavior bean = new FunctionBehavior(type);
        bean.data = data;
        return bean;
    }


    /**
     * Leaves out from and data, so logged lines show neither the h5 marker nor the payload.
     */
    @Override
    public String toString() {
        return "FunctionBean{" +
                "tab='" + tab + '\'' +
                ", type='" + type + '\'' +
                ", create_time='" + create_time + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_num='" + device_num + '\'' +
                ", rom_version='" + rom_version + '\'' +
                ", system_version='" + system_version + '\'' +
                ", version='" + version + '\'' +
                ", function_id='" + function_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }

    /**
     * Serializes a record built elsewhere, for example by the two factories above, after logging
     * it.
     */
    public static String getJsonSerial(FunctionBehavior agent) {
        Log.e("lt_test", agent.toString());
        return JsonHelper.toJson(agent);
    }

    /**
     * Type-only event: function_id and data go out as empty strings.
     */
    public static String getJsonSerial(String type) {
        FunctionBehavior agent = new FunctionBehavior(type);
        Log.e("lt_test", agent.toString());
        return JsonHelper.toJson(agent);
    }

    /**
     * Logs, then serializes a type plus function id record; data is left null.
     */
    public static String getJsonSerial(String type, String function_id) {
        FunctionBehavior agent = new FunctionBehavior(type, function_id);
        Log.e("lt_test", agent.toString());
        return JsonHelper.toJson(agent);
    }

    /**
     * The only getJsonSerial overload that sets data, and it skips the Log.e call.
     */
    public static String getJsonSerial(String type, String function_id, String data) {
        FunctionBehavior agent = new FunctionBehavior(type, function_id);
        agent.data = data;
        return JsonHelper.toJson(agent);
    }

    /**
     * Like getJsonSerial(type, function_id), but sets from to h5 before logging and serializing.
     */
    public static String getJsonSerialWeb(String type, String function_id) {
        FunctionBehavior agent = new FunctionBehavior(type, function_id);
        agent.from = "h5";
        Log.e("lt_test", agent.toString());
        return JsonHelper.toJson(agent);
    }

    /**
     * Event codes; every String code in this class is distinct, so each value maps back to one
     * constant, and a new code must not reuse an existing value.
     */
    public static final String Register = "1001";
    public static final String ForgotPwd = "1002";

    // 普通书
    public static final String BookClick = "1011";//书籍点击量
    /**
     * Codes in the 10xx range are not declared in numeric order, so look values up by name.
     */
    public static final String BookListClick = "1012";//榜单点击量
    public static final String GoodWorkEntry = "1010";//优秀作品入口

    public static final String GoodBookListMore = "1018";// 更多优质榜单
    public static final String GoodWorkMore = "1016";//更多优秀作品
    // 智能书
    public static final String AudioBookMore = "1017";//优秀有声
    public static final String AllBookMore = "1019";//所有有声书籍
    public static final String BannerClick = "1020";//banner 点击量
    public static final String DailyReadEntry = "1021";//趣味阅读点击

    public static final String AddAudioBookToBookShelf = "1022";//添加有声书籍到书架

    // 普通书籍
    public static final String BookDetailListen = "1023";// 听
    // 智能书籍
    public static final String BookDetailBuy = "1024";// 购买
    public static final String BookDetailPay = "1025";// 支付

    //通用
    public static final String BookDetailDownload = "1026";// 下载
    public static final String BookDetailRead = "1027";// 读
    // 智读消息
    public static final String NotificationMsgClick = "1028";

    // 微课
    public static final String QuestionNumClick = "1034";  //问题点击率
    public static final String VideoCourseClick = "1033";  //视频微课点击量
    public static final String SearchBtnClick = "1032";  //搜索点击

    // 登录事件
    public static final String Login = "1035";
    public static final String VerifyCodeImageSlideTime = "1041";
    public static final String LoginToPhoneLogin = "1036";//手机号验证码登录
    public static final String LoginPhone = "1037";//手机号密码登录
    public static final String LoginToPasswordLogin = "1038";//工号密码登录

    // 能力画像
    public static final String EvaluateEntrance = "1044";//能力画像进入
    public static final String EvaluateNoticeDialogCancel = "1042";//能力画像提示弹窗取消按钮
    public static final String EvaluateNoticeDialogSure = "1043";//能力画像提示弹窗进入按钮

    // 陪读
    public static final int Base = 1013;
    /**
     * The 34xx codes run without gaps from 3400 to 3432 in declaration order.
     */
    public static final String HomePageMessageEnter = "3400";//首页-消息入口
    public static final String HomePageEvaluate = "3401";//首页-能力画像
    public static final String HomePageAccompanyRead = "3402";//首页-陪读
    public static final String HomePageReadAnalysis = "3403";//首页-阅读分析
    public static final String HomePageClassManagement = "3404";//首页-班级管理
    public static final String AccompanyReadMoreInfo = "3405"; //陪读-点击详情
    public static final String AccompanyReadEdit = "3406"; /// 陪读-修改
    public static final String AccompanyReadDelete = "3407";/// 陪读-清除已读
    public static final String AccompanyReadPause = "3408"; //陪读-暂停按钮
    public static final String AccompanyReadCheckPoints = "3409";/// 陪读-闯关信息
    public static final String AccompanyReadNew = "3410"; /// 陪读-继续开始新的计划按钮
    public static final String AccompanyReadDataInfoAnswer = "3411"; //陪读-数据详情页答案
    public static final String AccompanyReadListHistoryBook = "3412"; /// 陪读-查看历史书籍按钮

    public static final String CheckPointInfoHonorRank = "3413";/// 陪读-闯关信息-荣誉

    public static final String CheckPointInfoReadBook = "3414";// 陪读-闯关信息-查看书籍
    public static final String CheckPointInfoChallenge = "3415"; //陪读-闯关信息-挑战点击
    public static final String AccompanyChallengeResultBack = "3416"; //陪读-闯关信息-挑战结果页返回

    public static final String AccompanyChallengeResultAnswerDetail = "3417";// 陪读-闯关信息-挑战结果解析
    public static final String AccompanyChallengeResultGetPoster = "3418"; // 陪读-闯关信息-挑战结果获取证书
    public static final String AccompanyPreviewBtn = "3419"; //陪读-查看总结按钮
    public static final String AccompanyPreviewPlanDialogNew = "3420"; //陪读-进入新阅读计划弹窗
    public static final String AccompanyPreviewFromList = "3421"; //陪读-进入列表中的历史阅读
    public static final String AccompanyPreviewPlanDialogEdit = "3422"; //陪读-进入修改阅读计划弹窗
    public static final String AccompanyListBookReport = "3423"; //陪读-进入点击当前阅读书籍
    public static final String AccompanyBookReportTips = "3424"; //陪读-书籍报告-点击书籍学习指导

    public static final String EvaluateEntranceVisitor = "3425";  //能力画像进入（游客）

    public static final String VerifyCodeCount = "3426";  //验证码获取（游客）

    public static final String VideoCount = "3427"; //视频点击量
    public static final String AudioCount = "3428";//音频点击量
    public static final String EvaluateReportSupervision = "3429";// 督导报告
    public static final String EvaluateReportClass = "3430";//班级报告
    public static final String EvaluateReportShare = "3431";//能力画像分享报告
    public static final String EvaluateListItem = "3432";//能力画像列表点击
}
