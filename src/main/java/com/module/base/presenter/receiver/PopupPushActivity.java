/*
 * Handles system notifications opened through the push SDK's popup activity. The title and content
 * are only logged. The extra map is serialized to JSON and forwarded to the home activity as the
 * extMap string extra, after which this activity finishes.
 */
package com.module.base.presenter.receiver;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import app.net.util.JsonUtils;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {

    public static final String TAG = "PopupPushActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSysNoticeOpened(String title, String content, Map<String, String> extraMap) {
        Log.d("test", "OnMiPushSysNoticeOpened, title: " + title + ", content: " + content + ", extMap: " + extraMap);
        String extra = JsonUtils.toJson(extraMap);
        Intent intent = new Intent("android.intent.action.MAIN");
        // The explicit package and class make the intent go to that HomeActivity rather than to
        // whatever matches the MAIN action.
        intent.setComponent(new ComponentName("com.calnelin.reader", "com.calnelin.reader.presenter.activity.HomeActivity"));
        intent.putExtra("extMap",extra);
        startActivity(intent);
        // Finishing right after forwarding keeps this popup from remaining in the back stack.
        finish();
    }
}
