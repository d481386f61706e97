/*
 * Turns two broadcasts into one listener callback: the ACTION_RECEIVER_MESSAGE broadcast sent by
 * ALIMessageReceiver, and connectivity changes while a network is available. A single listener is
 * held in a field; setListener replaces it, clearListener drops it, and with none set the
 * broadcasts are ignored. Connectivity notifications are throttled to one per five seconds.
 */
package com.module.base.presenter.receiver.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.common.util.NetworkUtils;

/**
 * 消息刷新的广播接收者：收到推送消息广播或网络恢复可用时通知监听者
 */
public class MessageReceiver extends BroadcastReceiver {

    /**
     * 收到消息后发出的广播
     */
    public static final String ACTION_RECEIVER_MESSAGE = "eink.intent.action.RECEIVER_MESSAGE";

    /**
     * Wall-clock millis of the last connectivity notification; starting at 0 lets the first
     * available-network broadcast pass the 5 s check.
     */
    private long lastConnectivityTime = 0;
    public ReceiverListener listener;

    private void notifyListener() {
        if (listener != null) {
            listener.onMessageArrived();
        }
    }

    public interface ReceiverListener {
        void onMessageArrived();
    }

    public void setListener(ReceiverListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断是阿里推送消息
        if (TextUtils.equals(ACTION_RECEIVER_MESSAGE, intent.getAction())) {
            notifyListener();
        } else if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
            long now = System.currentTimeMillis();
            // The timestamp only advances when a notification fires: after one at time T, a
            // broadcast at T+3 s is dropped and one at T+6 s notifies.
            if (now - lastConnectivityTime > 5 * 1000 && NetworkUtils.isNetworkAvailabe(context)) {
                lastConnectivityTime = now;
                notifyListener();
            }
        }
    }
}
