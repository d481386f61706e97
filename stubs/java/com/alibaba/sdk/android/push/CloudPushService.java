// Stand-in for Aliyun push (not served by any registry): registers and binds on this device only;
// it delivers nothing by itself (messages arrive as broadcasts to a MessageReceiver).
package com.alibaba.sdk.android.push;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    private final Context context;
    private String account;
    private final Set<String> tags = new LinkedHashSet<>();

    public CloudPushService(Context context) {
        this.context = context;
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("registered");
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.onFailed("account_empty", "no account to bind");
            return;
        }
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess("unbound");
    }

    /**
     * This stub ignores target and alias and adds the tags to one local set, while Aliyun binds
     * them to the device, account or alias that target selects.
     */
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        this.tags.addAll(Arrays.asList(tags));
        callback.onSuccess(String.join(",", this.tags));
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        this.tags.removeAll(Arrays.asList(tags));
        callback.onSuccess(String.join(",", this.tags));
    }

    public void clearNotifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public String getAccount() {
        return account;
    }

    public Set<String> getTags() {
        return tags;
    }
}
