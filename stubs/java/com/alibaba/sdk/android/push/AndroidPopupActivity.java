// Stand-in for Aliyun push (not served by any registry): the screen that a system notification
// opens; it hands the notification's title, summary and extras (JSON in "extraMap") to the app.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extra = getIntent().getStringExtra("extraMap");
        Map<String, String> map = extra == null ? null
                : new Gson().fromJson(extra, new TypeToken<Map<String, String>>() {}.getType());
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), map);
    }

    protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extraMap);
}
