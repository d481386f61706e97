/*
 * Creates one shared dispatcher on first use, with double-checked locking, and routes a clicked or
 * pushed message by its targetAction. Account and ban messages are left alone, a password-reset
 * warning opens a transparent activity with the message, and a null message or any other action
 * does nothing.
 */
package app.data.remote;

import android.content.Context;

import com.module.base.presenter.activity.TransparentActivity;

import app.api.response.MessageListResponse.MessageListData.MessageItem;
import app.log.LogUtils;

/**
 * 消息点击跳转的处理
 */
public class MessageClickHandler {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully built instance.
     */
    private volatile static MessageClickHandler instance = null;

    private MessageClickHandler() {

    }

    public static MessageClickHandler getInstance() {
        if (instance == null) {
            synchronized (MessageClickHandler.class) {
                if (instance == null) {
                    instance = new MessageClickHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 点击消息或者推送消息的分发器
     */
    public void dispatch(Context context, MessageItem bean) {
        if (bean != null) {
            LogUtils.log(bean.toString());
            // The account and ban branch is empty, so these actions fall through with no effect,
            // the same as unmatched actions.
            if ("System_Account".equals(bean.targetAction) || "Warning_Ban".equals(bean.targetAction)) {
                // 账号类消息在这里不做处理
            } else if ("Warning_Reset_Password".equals(bean.targetAction)) {
                TransparentActivity.start(context, bean);
            }
        }
    }
}
