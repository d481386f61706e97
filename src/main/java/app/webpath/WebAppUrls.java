/*
 * Assembles full query URLs for the bundled web pages. Each static method starts a UrlBuilder from
 * a WebAppPaths constant, chains parameter appends and returns toString(). Every method calls
 * appendCommonParams first. Whether appendTokenParams and appendUserParams follow varies by page.
 * Caller-supplied and fixed values come last, in the order written. Several methods read the
 * session through UserSession.getCurrentUser() and dereference the result, so a current user must
 * exist when they are called. The class holds no state; the only ordering that matters is the
 * append order inside each chain.
 */
package app.webpath;

import app.api.response.TaskDetailResponse;
import app.reading.main.common.web.url.UrlBuilder;
import app.config.UserSession;

/**
 * WebApp URLs.
 */
public class WebAppUrls {

    //-----------------------------------------------
    // 阅读任务
    //-----------------------------------------------

    //阅读任务学生端列表
    public static String buildStuIndexUrl() {
        // Only common parameters are added. buildStuIndexByStatus targets the same page but also
        // adds user parameters and a status filter.
        return new UrlBuilder(WebAppPaths.stuIndexUrl)
                .appendCommonParams()
                .toString();
    }

    //阅读任务学生端详情
    public static String buildStuDetailUrl(String taskId, String bookInfoId) {
        // Adds user parameters but no token parameters, then taskId followed by bookInfoId.
        return new UrlBuilder(WebAppPaths.stuDetailUrl)
                .appendCommonParams()
                .appendUserParams()
                .appendParam("taskId", taskId)
                .appendParam("bookInfoId", bookInfoId)
                .toString();
    }

    //老师端阅读任务列表
    public static String buildTeaIndexUrl() {
        return new UrlBuilder(WebAppPaths.teaIndexUrl)
                .appendCommonParams()
                .toString();
    }

    //老师端阅读任务详情
    public static String buildTeaHomeworkDetailUrl(
            String taskId,
            String bookInfoId,
            String dynamicId,
            String userId,
            TaskDetailResponse taskDetail
    ) {
        // taskDetail and its data field must be non-null, because taskConstraints is read through
        // taskDetail.data. String.valueOf turns that value into query text. This variant adds
        // token parameters but not user parameters, and appends userId before dynamicId even
        // though the arguments arrive in the opposite order.
        return new UrlBuilder(WebAppPaths.teaStuHomeworkDetailUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("taskId", taskId)
                .appendParam("bookInfoId", bookInfoId)
                .appendParam("userId", userId)
                .appendParam("dynamicId", dynamicId)
                .appendParam("taskConstraints", String.valueOf(taskDetail.data.taskConstraints))
                .toString();
    }

    //老师端某个学生阅读任务列表
    public static String buildTeaReaderDetailUrl(
            String taskId,
            String bookInfoId,
            String dynamicId,
            String userId,
            TaskDetailResponse taskDetail
    ) {
        // Builds the same parameters as buildTeaHomeworkDetailUrl, except that no token parameters
        // are appended. The same taskDetail.data dereference applies.
        return new UrlBuilder(WebAppPaths.teaStuReaderDetailUrl)
                .appendCommonParams()
                .appendParam("taskId", taskId)
                .appendParam("bookInfoId", bookInfoId)
                .appendParam("userId", userId)
                .appendParam("dynamicId", dynamicId)
                .appendParam("taskConstraints", String.valueOf(taskDetail.data.taskConstraints))
                .toString();
    }

    //根据发布状态获取老师阅读任务列表
    public static String buildTeaIndexByStatus(String status) {
        // Unlike buildTeaIndexUrl, this adds user parameters and passes status through unchanged
        // as the last parameter.
        return new UrlBuilder(WebAppPaths.teaIndexUrl)
                .appendCommonParams()
                .appendUserParams()
                .appendParam("status", status)
                .toString();
    }


    //根据发布状态获取学生阅读任务列表
    public static String buildStuIndexByStatus(String status) {
        return new UrlBuilder(WebAppPaths.stuIndexUrl)
                .appendCommonParams()
                .appendUserParams()
                .appendParam("status", status)
                .toString();
    }
    //-----------------------------------------------
    // 个人中心
    //-----------------------------------------------

    //用户空间
    public static String buildPersonalSpaceUrl(String userId) {
        // userId names the space being opened, while createUserId is always the session user.
        // Opening one's own space therefore sends the same id twice. No user parameters are
        // appended here, only these two explicit ids.
        return new UrlBuilder(WebAppPaths.personalSpaceUrl)
                .appendCommonParams()
                .appendParam("userId", userId)
                .appendParam("createUserId", UserSession.getCurrentUser().userId)
                .toString();
    }

    //阅读打卡
    public static String buildReadClockInUrl() {
        // createUserId repeats the session user's id after the user parameters appended just
        // before it.
        return new UrlBuilder(WebAppPaths.readClockInUrl)
                .appendCommonParams()
                .appendUserParams()
                .appendParam("createUserId", UserSession.getCurrentUser().userId)
                .toString();
    }

    //积分商城
    public static String buildCurrencyMallUrl() {
        // Same chain as buildReadClockInUrl, pointed at the points mall page.
        return new UrlBuilder(WebAppPaths.currencyMallUrl)
                .appendCommonParams()
                .appendUserParams()
                .appendParam("createUserId", UserSession.getCurrentUser().userId)
                .toString();
    }

    //收藏
    public static String buildCollectUrl() {
        // Token parameters come before user parameters. The report, community, book comment, book
        // detail and challenge builders use the same order.
        return new UrlBuilder(WebAppPaths.collectUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .toString();
    }

    // 体验课程
    public static String buildExperienceUrl() {
        // opt carries the session user's fullname, read at call time. In buildUpTelUrl the same
        // key holds a caller-supplied value instead.
        return new UrlBuilder(WebAppPaths.experienceUrl)
                .appendCommonParams()
                .appendUserParams()
                .appendParam("opt", UserSession.getCurrentUser().fullname)
                .toString();
    }

    //报告
    public static String buildReportUrl() {
        return new UrlBuilder(WebAppPaths.reportUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .toString();
    }

    //绑定手机号码页面
    public static String buildBindTelUrl() {
        // pre is fixed to "personal", so every caller opens the bind page with the same value.
        return new UrlBuilder(WebAppPaths.bindTelUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("pre", "personal")
                .toString();
    }

    //更换手机号码
    public static String buildUpTelUrl(String opt) {
        // opt is passed through from the caller as given, after the common and token parameters.
        return new UrlBuilder(WebAppPaths.upTelUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("opt", opt)
                .toString();
    }

    //设置姓名
    public static String buildNameUrl() {
        // The name, gender and reading-preference pages share one chain: common plus user
        // parameters, with no token.
        return new UrlBuilder(WebAppPaths.nameUrl)
                .appendCommonParams()
                .appendUserParams()
                .toString();
    }

    //修改性别
    public static String buildGenderUrl() {
        return new UrlBuilder(WebAppPaths.genderUrl)
                .appendCommonParams()
                .appendUserParams()
                .toString();
    }

    //读书偏好
    public static String buildReadPreferenceUrl() {
        return new UrlBuilder(WebAppPaths.readPreferenceUrl)
                .appendCommonParams()
                .appendUserParams()
                .toString();
    }

    //安装
    public static String buildInstallUrl() {
        // Token parameters but no user parameters.
        return new UrlBuilder(WebAppPaths.installUrl)
                .appendCommonParams()
                .appendTokenParams()
                .toString();
    }

    //-----------------------------------------------
    // 数据分析
    //-----------------------------------------------

    //个人评估报告
    public static String buildUserEvaluationReportUrl(String userId, String evaId) {
        // User and class evaluation reports open the same page. They differ only in whether userId
        // or classId is sent. Both send the id under the key evaluationId, whatever the argument
        // is called.
        return new UrlBuilder(WebAppPaths.evaluationReportUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("userId", userId)
                .appendParam("evaluationId", evaId)
                .toString();
    }

    //班级评估报告
    public static String buildClassEvaluationReportUrl(String classId, String evId) {
        return new UrlBuilder(WebAppPaths.evaluationReportUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("classId", classId)
                .appendParam("evaluationId", evId)
                .toString();
    }

    //分析显示页面
    public static String buildAnalysisIndexUrl() {
        // tea_page is always sent as "myPage".
        return new UrlBuilder(WebAppPaths.analysisIndexUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("tea_page", "myPage")
                .toString();
    }

    //-----------------------------------------------
    // 社群
    //-----------------------------------------------

    //社群首页
    public static String buildCommunityIndexUrl() {
        return new UrlBuilder(WebAppPaths.communityIndexUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .toString();
    }

    //按状态获取社群首页
    public static String buildCommunityIndexByStatus(String status) {
        // Identical to buildCommunityIndexUrl except for the trailing status parameter.
        return new UrlBuilder(WebAppPaths.communityIndexUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .appendParam("status", status)
                .toString();
    }

    //-----------------------------------------------
    // 新手引导
    //-----------------------------------------------

    //首次登录引导
    public static String buildFirstLoginUrl() {
        // This guide gets only common parameters. buildFirstLoginCUrl also adds token parameters.
        return new UrlBuilder(WebAppPaths.firstLoginUrl)
                .appendCommonParams()
                .toString();
    }

    //新手引导
    public static String buildFirstLoginCUrl() {
        return new UrlBuilder(WebAppPaths.firstLoginCUrl)
                .appendCommonParams()
                .appendTokenParams()
                .toString();
    }

    //-----------------------------------------------
    // HomePage
    //-----------------------------------------------

    //所有图书
    public static String buildAllBooksUrl() {
        return new UrlBuilder(WebAppPaths.allBooksUrl)
                .appendCommonParams()
                .appendTokenParams()
                .toString();
    }

    //有声书列表
    public static String buildAudiobookListUrl() {
        return new UrlBuilder(WebAppPaths.audiobookListUrl)
                .appendCommonParams()
                .appendTokenParams()
                .toString();
    }

    //书单详情
    public static String buildBookListDetailUrl(String bookListId) {
        // bookListId is appended after the token parameters and passed through unchanged.
        return new UrlBuilder(WebAppPaths.bookListDetailUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("bookListId", bookListId)
                .toString();
    }

    //班级管理
    public static String buildClassManagementUrl() {
        return new UrlBuilder(WebAppPaths.classManagementUrl)
                .appendCommonParams()
                .appendTokenParams()
                .toString();
    }

    //每日一读
    public static String buildEveryDateReadingUrl() {
        return new UrlBuilder(WebAppPaths.everyDateReadingUrl)
                .appendCommonParams()
                .appendTokenParams()
                .toString();
    }

    //优秀作品详情
    public static String buildWorksDetailUrl(String workId) {
        // The work id travels under the key dynamicId, the same key the teacher task pages use.
        return new UrlBuilder(WebAppPaths.worksOfExcellenceDetailUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("dynamicId", workId)
                .toString();
    }

    //优秀作品列表
    public static String buildWorksListUrl() {
        return new UrlBuilder(WebAppPaths.worksOfExcellenceListUrl)
                .appendCommonParams()
                .appendTokenParams()
                .toString();
    }

    //-----------------------------------------------
    // 其他
    //-----------------------------------------------

    //资讯详情
    public static String buildInformationDetailUrl(String msgId) {
        // msgId is the only page-specific parameter, appended after the token parameters.
        return new UrlBuilder(WebAppPaths.informationDetailUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendParam("msgId", msgId)
                .toString();
    }

    //书籍评论
    public static String buildBookCommentUrl(String bookId, String commentId) {
        // commentId is appended before bookId, the reverse of the argument order.
        return new UrlBuilder(WebAppPaths.bookCommentUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .appendParam("commentId", commentId)
                .appendParam("bookId", bookId)
                .toString();
    }

    //书籍详情
    public static String buildBookDetailUrl(String bookId) {
        // fromPage is always "1". The path constant has no trailing '?', unlike most paths used
        // here.
        return new UrlBuilder(WebAppPaths.bookDetailUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .appendParam("bookId", bookId)
                .appendParam("fromPage", "1")
                .toString();
    }

    //阅读挑战
    public static String buildChallengeUrl(String bookId) {
        // The challenge path also lacks a trailing '?'. Its chain matches buildBookDetailUrl
        // without fromPage.
        return new UrlBuilder(WebAppPaths.challengeIndexUrl)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .appendParam("bookId", bookId)
                .toString();
    }
}
