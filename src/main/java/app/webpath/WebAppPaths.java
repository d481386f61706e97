/*
 * Holds the string constants that locate the hybrid web pages bundled in the app's assets. Each is
 * built by concatenating assetPrefix, the web app directory name and a page path. Private section
 * prefixes group the pages, and WebAppUrls hands the public constants to UrlBuilder to append
 * query parameters. Most page constants end in '?' so a query can follow directly. A prefix must
 * be declared above any constant that uses it, because Java rejects a forward reference by simple
 * name inside a static field initializer.
 */
package app.webpath;

/**
 * web app路径配置
 */
public class WebAppPaths {

    //-----------------------------------------
    // 资源前缀
    //-----------------------------------------

    public static final String assetPrefix = "file:android_asset/";

    /**
     * Directory under the assets root holding every bundled page. Each path in this class starts
     * with assetPrefix followed by this name, so renaming the directory means changing only this
     * value.
     */
    public static final String webAppDirName = "webApp";

    /**
     * Base for pages directly under views/, such as information detail and the first-login guides.
     * The section prefixes below spell out the same views path again rather than extending this
     * constant, so editing it does not move homepage, personal, assignment, analysis or community
     * pages.
     */
    private static final String viewsPrefix = assetPrefix + webAppDirName + "/webapp_hybrid/views/";

    //-----------------------------------------
    // 首页
    //-----------------------------------------

    private static final String homepagePrefix = assetPrefix + webAppDirName + "/webapp_hybrid/views/homepage/";

    //阅读挑战首页
    public static final String challengeIndexUrl = assetPrefix + webAppDirName + "/webapp_hybrid/views/taskChallenges/challengeIndex.html";

    /**
     * This page, bookCommentUrl and challengeIndexUrl sit outside the homepage prefix. This one
     * and challengeIndexUrl carry no trailing '?', so whether a query separator appears before the
     * parameters rests on how UrlBuilder joins them.
     */
    public static final String bookDetailUrl = assetPrefix + webAppDirName + "/sxAppBookDetail/bookDetail.html";

    //每日一读
    public static final String everyDateReadingUrl = homepagePrefix + "everyDateReading.html?";

    //优秀作品列表
    public static final String worksOfExcellenceListUrl = homepagePrefix + "worksOfExcellenceList.html?";

    //优秀作品详情
    public static final String worksOfExcellenceDetailUrl = homepagePrefix + "worksOfExcellenceLDetail.html?";

    //所有图书
    public static final String allBooksUrl = homepagePrefix + "allBooks.html?";

    //书单
    public static final String bookListDetailUrl = homepagePrefix + "bookList_detail.html?";

    //有声书
    public static final String audiobookListUrl = homepagePrefix + "audiobook_list.html?";

    //班级管理
    public static final String classManagementUrl = homepagePrefix + "classManagement.html?";

    //书籍评论
    public static final String bookCommentUrl = assetPrefix + webAppDirName + "/sxAppBookDetail/bookComment.html?";

    //资讯详情
    public static final String informationDetailUrl = viewsPrefix + "information/informationDetail.html?";

    //-----------------------------------------
    // 数据分析
    //-----------------------------------------

    private static final String readAnalysisPrefix = assetPrefix + webAppDirName + "/webapp_hybrid/views/readAnalysis/";

    //数据分析入口页面
    public static final String analysisIndexUrl = readAnalysisPrefix + "analysisIndex.html?";

    //评估报告
    public static final String evaluationReportUrl = assetPrefix + webAppDirName + "/evaluation_report/views/evalutioin_report.html?";

    //-----------------------------------------
    // 个人中心
    //-----------------------------------------

    private static final String personalPrefix = assetPrefix + webAppDirName + "/webapp_hybrid/views/personal/";

    //设置姓名页面
    public static final String nameUrl = personalPrefix + "name.html?";

    //修改性别
    public static final String genderUrl = personalPrefix + "gender.html?";

    //更换手机号码页面
    public static final String upTelUrl = personalPrefix + "upTel.html?";

    //绑定手机号码页面
    public static final String bindTelUrl = personalPrefix + "bindTel.html?";

    //读书偏好
    public static final String readPreferenceUrl = personalPrefix + "readPreference.html?";

    //安装
    public static final String installUrl = personalPrefix + "install.html?";

    //个人空间
    public static final String personalSpaceUrl = personalPrefix + "personalSpace.html?";

    //阅读打卡
    public static final String readClockInUrl = personalPrefix + "readClockIn.html?";

    //积分商城
    public static final String currencyMallUrl = personalPrefix + "currencyMall.html?";

    // 收藏
    public static final String collectUrl = personalPrefix + "collect.html?";

    //体验课程
    public static final String experienceUrl = personalPrefix + "experience.html?";

    //报告
    public static final String reportUrl = personalPrefix + "report.html?";

    //-----------------------------------------
    // 阅读任务
    //-----------------------------------------

    private static final String assignmentPrefix = assetPrefix + webAppDirName + "/webapp_hybrid/views/assignment/";

    // 学生端阅读任务列表
    public static final String stuIndexUrl = assignmentPrefix + "stu_index.html?";
    // 学生端阅读任务详情
    public static final String stuDetailUrl = assignmentPrefix + "stu_detail.html?";
    //老师端阅读任务列表
    public static final String teaIndexUrl = assignmentPrefix + "tea_index.html?";
    //老师端阅读任务详情
    public static final String teaStuHomeworkDetailUrl = assignmentPrefix + "tea_stuHomeworkDetail.html?";
    //老师端某个学生阅读任务列表
    public static final String teaStuReaderDetailUrl = assignmentPrefix + "tea_stuReaderdetail.html?";

    //-----------------------------------------
    // 新手引导
    //-----------------------------------------

    //首次登录引导
    public static final String firstLoginUrl = viewsPrefix + "firstLogin.html?";
    //新手引导
    public static final String firstLoginCUrl = viewsPrefix + "firstLoginC.html?";

    //-----------------------------------------
    // 社群
    //-----------------------------------------

    private static final String communityPrefix = assetPrefix + webAppDirName + "/webapp_hybrid/views/community/";

    //社群首页
    public static final String communityIndexUrl = communityPrefix + "index.html?";
}
