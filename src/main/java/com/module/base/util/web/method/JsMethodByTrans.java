/*
 * Implements the navigation side of a web page's JavaScript bridge: each method, called from page
 * script, logs a "web_test" line and then closes the hosting FragmentActivity, opens another
 * EasyWebActivity, or routes to a native screen through ARouter and ActivityNav. Paths sent by the
 * page go through one ReviewUrlBuilder, created per instance, before being passed on as URLs. Most
 * routes are posted with runOnUiThread, while search, toAudioBookInfo, toBookDetialInfo and both
 * loadInActivity variants call straight from the bridge thread. Routes that expect a result use
 * request codes 0 or 200, and skip and transToProfileActivity close the host once their target has
 * arrived.
 */
package com.module.base.util.web.method;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.base.base.EasyWebActivity;
import com.module.base.presenter.activity.audio.AudioPlayActivity;
import com.umeng.analytics.MobclickAgent;

import app.base.core.router.ActivityNav;
import app.log.LogUtils;
import com.just.agentweb.AgentWeb;
import app.data.bean.TaskWorkBean;
import reading.task.model.ClassBookSummary;
import app.webpath.WebAppUrls;
import d.n.a.k.q.e.ReviewUrlBuilder;
import app.net.util.JsonUtils;

public final class JsMethodByTrans implements IJsMethodByTrans {

    /**
     * Host screen: every route starts from it, and back, finish, skip and transToProfileActivity
     * close it.
     */
    private FragmentActivity activity;
    private AgentWeb bridge;
    /**
     * Created once in the constructor and shared by loadInActivity, loadInActivityNew and search
     * to turn a page-supplied path into the URL that is passed on.
     */
    private ReviewUrlBuilder urlMapper;

    public JsMethodByTrans(FragmentActivity activity, AgentWeb bridge) {
        this.activity = activity;
        this.bridge = bridge;
        this.urlMapper = new ReviewUrlBuilder();
    }

    /**
     * Same effect as finish: both close the host activity, and no web history is consulted here.
     */
    @Override
    public void back() {
        LogUtils.d("web_test", "[back]");
        activity.finish();
    }

    @Override
    public void finish() {
        LogUtils.d("web_test", "[finish]");
        activity.finish();
    }

    /**
     * Opens a new EasyWebActivity through startActivityForResult with request code 0, so the
     * host's onActivityResult sees 0 when that page closes; the url extra is the mapped path.
     */
    @Override
    public void loadInActivity(String path) {
        LogUtils.d("web_test", "[loadInActivity] path=" + path);
        Intent toEp = new Intent(activity, EasyWebActivity.class);
        toEp.putExtra("url", urlMapper.buildUrl(path));
        activity.startActivityForResult(toEp, 0);
    }

    /**
     * Unlike loadInActivity this adds type 1 and uses plain startActivity, so no result comes back
     * to the host.
     */
    @Override
    public void loadInActivityNew(String path) {
        LogUtils.d("web_test", "[loadInActivityNew] path=" + path);
        Intent toEp = new Intent(activity, EasyWebActivity.class);
        toEp.putExtra("type", 1);
        toEp.putExtra("url", urlMapper.buildUrl(path));
        activity.startActivity(toEp);
    }

    /**
     * Only logs; nothing is sent to MobclickAgent here.
     */
    @Override
    public void onPageEnd(String viewName) {
        LogUtils.d("web_test", "[onPageEnd] viewName=" + viewName);
    }

    @Override
    public void onPageStart(String viewName) {
        // Reports both the start and the end of viewName to MobclickAgent within this single call.
        LogUtils.d("web_test", "[onPageStart] viewName=" + viewName);
        MobclickAgent.onPageStart(viewName);
        MobclickAgent.onPageEnd(viewName);
    }

    /**
     * Navigates directly on the calling thread, unlike most routes below; type is forwarded
     * unchanged and path goes through urlMapper.
     */
    @Override
    public void search(int type, String path) {
        LogUtils.d("web_test", "[search] type=" + type + ", path=" + path);
        ActivityNav.navigate(activity, ARouter.getInstance()
                .build("/module_search/activity/SearchActivity")
                .withInt("type", type)
                .withString("path", urlMapper.buildUrl(path))
        );
    }

    @Override
    public void skip() {
        LogUtils.d("web_test", "[skip]");
        // Opens HomeActivity with show set to 0 and closes the host only in onArrival, after
        // routing has reached the target, so a route that never arrives leaves the host open.
        ActivityNav.navigateWithCallback(activity, ARouter.getInstance().build("/app_home/activity/HomeActivity").withInt("show", 0), new ActivityNav.ArouterNavigationCallback(activity) {
            @Override
            public void onArrival(Postcard postcard) {
                super.onArrival(postcard);
                // Calls this class's finish, which logs before closing the host.
                JsMethodByTrans.this.finish();
            }
        });
    }

    @Override
    public void toAudioBookInfo(String audioBookId) {
        LogUtils.d("web_test", "[toAudioBookInfo] audioBookId=" + audioBookId);
        AudioPlayActivity.startWithBookId(activity, audioBookId);
    }

    @Override
    public void toBookDetialInfo(String bookId) {
        LogUtils.d("web_test", "[toBookDetialInfo] bookId=" + bookId);
        // NEW_TASK combined with CLEAR_TOP: if a BookInfoActivity already sits in the target task,
        // the activities above it are cleared; the url is built from bookId by WebAppUrls.
        ActivityNav.navigate(activity, ARouter.getInstance()
                .build("/module_home/activity/BookInfoActivity")
                .withString("url", WebAppUrls.buildBookDetailUrl(bookId))
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
    }

    @Override
    public void toOrderListActivity() {
        LogUtils.d("web_test", "[toOrderListActivity]");
        // JavaScript interface methods are called on a background thread, so the navigation is
        // posted to the UI thread; the same pattern repeats in the routes below.
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance().build("/module_mine/activity/OrderListActivity"));
        });
    }

    @Override
    public void transAnswerDetailActivity(String bookInfoId, String searchType, String studentId) {
        LogUtils.d("web_test", "[transAnswerDetailActivity] bookInfoId=" + bookInfoId + ",searchType=" + searchType + ",studentId=" + studentId);
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance()
                    .build("/module_task/activity/TaskAnswerDetailActivity")
                    .withString("bookInfoId", bookInfoId)
                    .withString("searchType", searchType)
                    .withString("studentId", studentId)
            );
        });
    }

    @Override
    public void transToAttendActivity() {
        LogUtils.d("web_test", "[transToAttendActivity]");
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance().build("/module_mine/activity/AttendActivity"));
        });
    }

    /**
     * Only logs; neither overload of this method nor either overload of transToTopicTalkActivity
     * opens anything.
     */
    @Override
    public void transToCommunityTopicActivity(String communityId, boolean isShowIcon) {
        LogUtils.d("web_test", "[transToCommunityTopicActivity] communityId=" + communityId + ",isShowIcon=" + isShowIcon);
    }

    @Override
    public void transToEvalClassReport(String json) {
        LogUtils.d("web_test", "[transToEvalClassReport] info=" + json);
        // The JSON string is parsed only when the runnable runs on the UI thread, and the
        // resulting ClassBookSummary travels as the Serializable DATA extra with FROM fixed at 2.
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance()
                    .build("/module_with_read/activity/CompanyReadEditActivity")
                    .withSerializable("DATA", JsonUtils.fromJson(json, ClassBookSummary.class))
                    .withInt("FROM", 2)
            );
        });
    }

    @Override
    public void transToFeedBackActitity() {
        LogUtils.d("web_test", "[transToFeedBackActitity]");
        activity.runOnUiThread(() -> {
            // Request code 0, the same as loadInActivity, so the host cannot tell these two
            // results apart by code alone.
            ActivityNav.navigateForResult(activity, ARouter.getInstance().build("/module_mine/activity/FeedBackActivity"), 0);
        });
    }

    @Override
    public void transToMessageCenterActivity() {
        LogUtils.d("web_test", "[transToMessageCenterActivity]");
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance().build("/module_message/activity/MessageCenterActivity"));
        });
    }

    @Override
    public void transToMineExpActivity() {
        LogUtils.d("web_test", "[transToMineExpActivity]");
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance().build("/module_mine/activity/MineExpActivity"));
        });
    }

    @Override
    public void transToOwnBBBox(int position) {
        LogUtils.d("web_test", "[transToOwnBBBox] position=" + position);
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance()
                    .build("/module_mine/activity/MineOwnBBBoxActivity")
                    .withInt("tab_position", position)
            );
        });
    }

    @Override
    public void transToProfileActivity() {
        LogUtils.d("web_test", "[transToProfileActivity]");
        // Opens the profile with from set to first_login and closes the host once the route
        // arrives, using ArrivalFinishCallback rather than the ArouterNavigationCallback used by
        // skip.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityNav.navigateWithCallback(activity, ARouter.getInstance()
                                .build("/module_mine/activity/ProfileActivity")
                                .withString("from", "first_login"),
                        new ActivityNav.ArrivalFinishCallback(activity) {
                            @Override
                            public void onArrival(Postcard postcard) {
                                super.onArrival(postcard);
                                JsMethodByTrans.this.activity.finish();
                            }
                        });
            }
        });
    }

    @Override
    public void transToReadThoughtsActivity(String id, String imageUrl, String userImage, String userName, String taskTitle, String content, boolean showDelete, boolean useWebView) {
        LogUtils.d("web_test", "[transToReadThoughtsActivity]");
        // The bean is built on the bridge thread before posting, so the lambda captures a finished
        // object holding all eight values.
        TaskWorkBean work = new TaskWorkBean(id, imageUrl, userImage, userName, taskTitle, content, showDelete, useWebView);
        activity.runOnUiThread(() -> {
            ActivityNav.navigateForResult(activity, ARouter.getInstance()
                    .build("/module_task/activity/ReadThoughtsActivity")
                    .withSerializable("TaskWorkBean", work), 0);
        });
    }

    @Override
    public void transToSCoinInfoActivity() {
        LogUtils.d("web_test", "[transToSCoinInfoActivity]");
        activity.runOnUiThread(() -> {
            ActivityNav.navigate(activity, ARouter.getInstance().build("/module_mine/activity/SCoinInfoActivity"));
        });
    }

    @Override
    public void transToTaskCommentActivity(String comment, String grade, String id, boolean isEdit) {
        LogUtils.d("web_test", "[transToTaskCommentActivity] comment=" + comment + ",grade=" + grade + ",id=" + id + ",isEdit=" + isEdit);
        activity.runOnUiThread(() -> {
            // Request code 200 is the only code here other than 0, so the host can single out the
            // review screen's result.
            ActivityNav.navigateForResult(activity, ARouter.getInstance()
                    .build("/module_task/activity/TaskReviewActivity")
                    .withString("comment", comment)
                    .withString("grade", grade)
                    .withString("id", id)
                    .withBoolean("isEdit", isEdit), 200);
        });
    }

    @Override
    public void transToTopicTalkActivity(String commentsUserId) {
        LogUtils.d("web_test", "[transToTopicTalkActivity] beCommentedId=" + commentsUserId);
    }

    @Override
    public void transToCommunityTopicActivity(String communityId, boolean isShowIcon, int communityLevel) {
        LogUtils.d("web_test", "[transToCommunityTopicActivity] communityId=" + communityId + ",isShowIcon=" + isShowIcon + ",type=" + communityLevel);
    }

    @Override
    public void transToTopicTalkActivity(String commentsUserId, int communityLevel) {
        LogUtils.d("web_test", "[transToTopicTalkActivity] beCommentedId=" + commentsUserId + ",type=" + communityLevel);
    }
}
