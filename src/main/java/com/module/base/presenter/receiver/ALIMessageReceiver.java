/*
 * Receives Alibaba Cloud push callbacks and turns them into app actions. A pass-through message's
 * content is parsed as a JSON MessageItem and handed to MessageClickHandler. Both pass-through
 * messages and arriving notifications then send the ACTION_RECEIVER_MESSAGE broadcast, which
 * MessageReceiver turns into a listener callback. When a notification is opened, its extra string
 * is parsed the same way and routed either to the message center or through MessageRedirector. The
 * remaining callbacks only log.
 */
package com.module.base.presenter.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import app.base.core.router.ActivityNav;
import app.data.behavior.FunctionBehavior;
import app.data.remote.MessageClickHandler;
import app.data.remote.MessageRedirector;
import app.api.response.MessageListResponse;
import app.net.util.JsonUtils;
import app.cache.DebugLog;

import java.util.Map;

/**
 * 阿里云推送消息广播接收者
 */
public class ALIMessageReceiver extends MessageReceiver {

    // 消息接收部分的LOG_TAG
    public static final String TAG = "receiver";

    //当推送消息到达时触发
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(TAG, "[onMessage] 收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // The content is parsed into the same MessageItem JSON shape that onNotificationOpened
        // reads from the notification's extra string.
        MessageListResponse.MessageListData.MessageItem msg = JsonUtils.fromJson(cPushMessage.getContent(), MessageListResponse.MessageListData.MessageItem.class);
        MessageClickHandler.getInstance().dispatch(context, msg);
        // Sent after dispatch so a registered MessageReceiver listener refreshes; the action
        // string is the one MessageReceiver.onReceive matches.
        Intent refreshIntent = new Intent(com.module.base.presenter.receiver.message.MessageReceiver.ACTION_RECEIVER_MESSAGE);
        context.sendBroadcast(refreshIntent);
    }

    /**
     * 推送通知到达时触发
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // extraMap may be null when the notification carries no custom parameters; each key-value
        // pair is only logged.
        if (null != extraMap) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(TAG, "[onNotification] 收到一条推送通知 ： " + title + ", summary:" + summary);
        // Notifications trigger the same refresh broadcast as pass-through messages, so listeners
        // refresh in both cases.
        Intent refreshIntent = new Intent(com.module.base.presenter.receiver.message.MessageReceiver.ACTION_RECEIVER_MESSAGE);
        context.sendBroadcast(refreshIntent);
    }

    /**
     * 处理通知点击事件触发
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction \uFF1A " + " : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 通知点击回调
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationOpened \uFF1A " + " : " + title + " : " + summary + " : " + extraMap);
        // Here extraMap is a JSON string, not a map; if parsing yields null, nothing is opened.
        MessageListResponse.MessageListData.MessageItem msg = JsonUtils.fromJson(extraMap, MessageListResponse.MessageListData.MessageItem.class);
        // Logs the serialized behavior record for code 1028 under the FUN- tag on every opened
        // notification, before any routing.
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1028"));
        if (msg != null) {
            // The System_Account target opens the message center with from=notification;
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
            if ("System_Account".equals(msg.targetAction)) {
                ActivityNav.navigate(context, ARouter.getInstance().build("/module_message/activity/MessageCenterActivity").withString("from", "notification").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // Every other targetAction goes to a new MessageRedirector, which is given the
                // context and the whole message.
                MessageRedirector redirector = new MessageRedirector();
                redirector.handleMessage(context, msg);
            }
        }
    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(TAG, "onNotificationRemoved \uFF1A " + messageId);
    }

    /**
     * 应用在前台时收到通知的回调
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(TAG, "onNotificationReceivedInApp \uFF1A " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

}
