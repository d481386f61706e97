/*
 * Routes page calls to one of two delegates built in the constructor from the same activity and
 * AgentWeb. The screen calls of IJsMethodByTrans go to trans and the session and page calls of
 * IJsMethodByView go to view, each unchanged and with no thread switch here. The one call handled
 * in place is share: it moves to the UI thread and shows a ShareDialog. Unless the dialog is
 * cancelled, it builds a WeChat web page message and sends it with the app id from PayConfig.
 * getActivity and runOnUi serve subclasses that add their own calls.
 */
package com.module.base.util.web.method;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWeb;
import com.module.base.util.web.util.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.base.core.util.ToastUtils;
import app.webview.WebNavigator;
import payment.config.PayConfig;

/**
 * The object a web container registers as "android": each call of the page goes to the screen
 * opener (JsMethodByTrans) or the session and page handler (JsMethodByView). Pages call these on a
 * WebView thread; work on views is posted with runOnUi. Containers subclass it for their own calls.
 */
public class JsMethod implements IJsMethod {
    /**
     * The hosting activity. It is also the context for the share dialog and the WeChat API, and
     * the thread target of runOnUi.
     */
    private final FragmentActivity activity;
    /**
     * Screen-opening delegate; every IJsMethodByTrans call below is passed straight to it.
     */
    private final IJsMethodByTrans trans;
    /**
     * Session and page delegate for each IJsMethodByView call. It is the only one given the
     * WebNavigator.
     */
    private final IJsMethodByView view;

    /**
     * Each JsMethod creates its own pair of delegates, both bound to the same activity and
     * AgentWeb.
     */
    public JsMethod(WebNavigator webNavigator, FragmentActivity activity, AgentWeb agentWeb) {
        this.activity = activity;
        this.trans = new JsMethodByTrans(activity, agentWeb);
        this.view = new JsMethodByView(webNavigator, activity, agentWeb);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Runs the task at once when already on the main thread, otherwise queues it there. Bridge
     * calls arrive on a WebView thread, so any view work must go through here.
     */
    public void runOnUi(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    /**
     * Offers WeChat friends or moments and sends them the page link with its title and text.
     */
    @JavascriptInterface
    public void share(String title, String description, String url) {
        // The dialog is a view, so it is built and shown on the main thread rather than on the
        // bridge thread that delivered the call.
        runOnUi(() -> {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.showDialog(type -> {
                // A cancel code ends here without sending. Any other code closes the dialog first
                // and then shares to the chosen target.
                if (type != ShareDialog.ShareCallback.CODE_CANCEL) {
                    dialog.dismiss();
                    sendToWeChat(title, description, url, type);
                }
            });
        });
    }

    private void sendToWeChat(String title, String description, String url, int type) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "web" followed by the current millisecond count, which keeps
        // apart the tags of shares made at different moments.
        req.transaction = "web" + System.currentTimeMillis();
        req.message = message;
        // The moments code goes to the timeline. Every other code reaching here goes to a single
        // chat.
        req.scene = type == ShareDialog.ShareCallback.CODE_MOMENTS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A new API object is made for each share, using the app id from PayConfig. When sendReq
        // returns false the page gets no result, only a toast saying the share failed and asking
        // the user to check that WeChat is installed.
        if (!WXAPIFactory.createWXAPI(activity, PayConfig.getInstance().getAppId()).sendReq(req)) {
            ToastUtils.getInstance().show("分享失败，请确认已安装微信");
        }
    }

    @Override
    @JavascriptInterface
    public void back() {
        trans.back();
    }

    @Override
    @JavascriptInterface
    public void finish() {
        trans.finish();
    }

    @Override
    @JavascriptInterface
    public void loadInActivity(String path) {
        trans.loadInActivity(path);
    }

    @Override
    @JavascriptInterface
    public void loadInActivityNew(String path) {
        trans.loadInActivityNew(path);
    }

    @Override
    @JavascriptInterface
    public void onPageEnd(String viewName) {
        trans.onPageEnd(viewName);
    }

    @Override
    @JavascriptInterface
    public void onPageStart(String viewName) {
        trans.onPageStart(viewName);
    }

    @Override
    @JavascriptInterface
    public void search(int type, String path) {
        trans.search(type, path);
    }

    @Override
    @JavascriptInterface
    public void skip() {
        trans.skip();
    }

    @Override
    @JavascriptInterface
    public void toAudioBookInfo(String audioBookId) {
        trans.toAudioBookInfo(audioBookId);
    }

    @Override
    @JavascriptInterface
    public void toBookDetialInfo(String bookId) {
        trans.toBookDetialInfo(bookId);
    }

    @Override
    @JavascriptInterface
    public void toOrderListActivity() {
        trans.toOrderListActivity();
    }

    @Override
    @JavascriptInterface
    public void transAnswerDetailActivity(String bookInfoId, String searchType, String studentId) {
        trans.transAnswerDetailActivity(bookInfoId, searchType, studentId);
    }

    @Override
    @JavascriptInterface
    public void transToAttendActivity() {
        trans.transToAttendActivity();
    }

    /**
     * The page picks this form or the next one by passing two or three arguments.
     */
    @Override
    @JavascriptInterface
    public void transToCommunityTopicActivity(String communityId, boolean isShowIcon) {
        trans.transToCommunityTopicActivity(communityId, isShowIcon);
    }

    @Override
    @JavascriptInterface
    public void transToCommunityTopicActivity(String communityId, boolean isShowIcon, int communityLevel) {
        trans.transToCommunityTopicActivity(communityId, isShowIcon, communityLevel);
    }

    @Override
    @JavascriptInterface
    public void transToEvalClassReport(String json) {
        trans.transToEvalClassReport(json);
    }

    @Override
    @JavascriptInterface
    public void transToFeedBackActitity() {
        trans.transToFeedBackActitity();
    }

    @Override
    @JavascriptInterface
    public void transToMessageCenterActivity() {
        trans.transToMessageCenterActivity();
    }

    @Override
    @JavascriptInterface
    public void transToMineExpActivity() {
        trans.transToMineExpActivity();
    }

    @Override
    @JavascriptInterface
    public void transToOwnBBBox(int position) {
        trans.transToOwnBBBox(position);
    }

    @Override
    @JavascriptInterface
    public void transToProfileActivity() {
        trans.transToProfileActivity();
    }

    @Override
    @JavascriptInterface
    public void transToReadThoughtsActivity(String id, String imageUrl, String userImage, String userName, String taskTitle, String content, boolean showDelete, boolean useWebView) {
        trans.transToReadThoughtsActivity(id, imageUrl, userImage, userName, taskTitle, content, showDelete, useWebView);
    }

    @Override
    @JavascriptInterface
    public void transToSCoinInfoActivity() {
        trans.transToSCoinInfoActivity();
    }

    @Override
    @JavascriptInterface
    public void transToTaskCommentActivity(String comment, String grade, String id, boolean isEdit) {
        trans.transToTaskCommentActivity(comment, grade, id, isEdit);
    }

    @Override
    @JavascriptInterface
    public void transToTopicTalkActivity(String commentsUserId) {
        trans.transToTopicTalkActivity(commentsUserId);
    }

    @Override
    @JavascriptInterface
    public void transToTopicTalkActivity(String commentsUserId, int communityLevel) {
        trans.transToTopicTalkActivity(commentsUserId, communityLevel);
    }

    @Override
    @JavascriptInterface
    public void exitLogin() {
        view.exitLogin();
    }

    @Override
    @JavascriptInterface
    public void reLogin() {
        view.reLogin();
    }

    @Override
    @JavascriptInterface
    public void refreshBookShelfIndex() {
        view.refreshBookShelfIndex();
    }

    @Override
    @JavascriptInterface
    public void refreshMineIndex() {
        view.refreshMineIndex();
    }

    @Override
    @JavascriptInterface
    public void refreshTaskIndex() {
        view.refreshTaskIndex();
    }

    @Override
    @JavascriptInterface
    public void refreshWebLayout() {
        view.refreshWebLayout();
    }

    @Override
    @JavascriptInterface
    public void updateTitle(String newTitle) {
        view.updateTitle(newTitle);
    }
}
