/*
 * Implements the session and page-state side of the same JavaScript bridge: page calls log the
 * user out, ask other screens to refresh through EventPoster codes, relayout the AgentWeb WebView,
 * or hand a string to WebNavigator.openPage. The two logout paths differ: exitLogin records
 * analytics, routes to the login screen through ARouter and then calls AppManager.finishAll, while
 * reLogin posts forceLogout to the main looper, which shows a toast and starts the login screen by
 * an implicit action from the application context. Both call UmengConfig.updateProfileSign with an
 * empty value and unbind push before navigating.
 */
package com.module.base.util.web.method;

import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import app.base.core.router.ActivityNav;
import app.base.core.manager.AppManager;
import app.base.AppContext;
import app.log.LogUtils;
import app.base.core.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import app.webview.WebNavigator;
import app.config.UserSession;
import app.data.behavior.LoginBehavior;
import app.task.event.EventPoster;
import app.analytics.EventRecorder;
import app.analytics.UmengConfig;
import app.cache.DebugLog;

public class JsMethodByView implements IJsMethodByView {

    private FragmentActivity activity;

    private WebNavigator webView;
    private AgentWeb bridge;

    public JsMethodByView(WebNavigator webView, FragmentActivity activity, AgentWeb bridge) {
        this.activity = activity;
        this.webView = webView;
        this.bridge = bridge;
    }

    /**
     * The side effects run on the bridge thread in this order; only the navigation is posted to
     * the UI thread.
     */
    @Override
    public void exitLogin() {
        LogUtils.d("web_test", "[exitLogin]");
        UmengConfig.updateProfileSign(UserSession.getCurrentUser().userId, "", true);
        EventRecorder.getInstance().recordEventId("4009");
        logoutPush();
        DebugLog.log("BEH-", LoginBehavior.getJsonSerial("2"));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityNav.navigateWithCallback(activity, ARouter.getInstance()
                        .build("/module_login/activity/LoginActivity"), new ActivityNav.ArrivalFinishCallback(activity) {
                    @Override
                    public void onArrival(Postcard postcard) {
                        super.onArrival(postcard);
                        JsMethodByView.this.activity.finish();
                    }
                });
                // Runs right after the route is requested, without waiting for onArrival.
                AppManager.getInstance().finishAll();
            }
        });
    }

    @Override
    public void reLogin() {
        LogUtils.d("web_test", "[reLogin]");
        // Built on the application context's main looper, so forceLogout runs on the main thread
        // without needing any activity reference.
        Handler handler = new Handler(AppContext.getInstance().getContext().getMainLooper());
        handler.post(this::forceLogout);
    }

    @Override
    public void refreshBookShelfIndex() {
        LogUtils.d("web_test", "[refreshBookShelfIndex]");
        // Posted on the calling thread, whereas refreshTaskIndex posts its event from the UI
        // thread.
        EventPoster.postEventCode109();
    }

    @Override
    public void refreshMineIndex() {
        LogUtils.d("web_test", "[refreshMineIndex]");
        EventPoster.postEventCode200();
    }

    @Override
    public void refreshTaskIndex() {
        LogUtils.d("web_test", "[refreshTaskIndex]");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventPoster.postEventCode10003();
            }
        });
    }

    @Override
    public void refreshWebLayout() {
        LogUtils.d("web_test", "[refreshWebLayout]");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // requestLayout touches the view tree, so it has to run on the UI thread.
                bridge.getWebCreator().getWebView().requestLayout();
            }
        });
    }

    /**
     * Passes the string to WebNavigator.openPage together with the host activity, on the UI
     * thread; the log lines label the value json.
     */
    @Override
    public void updateTitle(String newTitle) {
        LogUtils.d("web_test", "[updateTitle] json=" + newTitle);
        activity.runOnUiThread(() -> {
            applyTitle(newTitle);
        });
    }

    private void applyTitle(String title) {
        LogUtils.d("web_test", "[updateTitle 1] json=" + title);
        webView.openPage(title, activity);
    }

    private void logoutPush() {
        // Removes the tags STUDENT and the current user's schoolId under tag target 1 with an
        // empty alias; both callbacks are empty, so a failed unbind is neither retried nor
        // reported here.
        PushServiceFactory.getCloudPushService().unbindTag(1, new String[]{"STUDENT", UserSession.getCurrentUser().schoolId}, "", new CommonCallback() {
            @Override
            public void onFailed(String s, String s1) {
            }

            @Override
            public void onSuccess(String s) {
            }
        });

        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String s) {
            }
        });
    }

    private void forceLogout() {
        UmengConfig.updateProfileSign(UserSession.getCurrentUser().userId, "", true);
        logoutPush();
        ToastUtils.getInstance().show("您的账号已经退出，请重新登录");
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from the application context rather
        // than an Activity; the target is chosen by the action string alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.module.login.presenter.activity.LoginActivity");
        AppContext.getInstance().getContext().startActivity(intent);
    }
}
