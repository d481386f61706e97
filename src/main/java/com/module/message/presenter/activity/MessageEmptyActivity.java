/*
 * Shows a placeholder screen with a back button and an optional title taken from the "TITLE"
 * extra. startWithTitle builds that intent from any Context, and onCreate reads it back to decide
 * whether the title shows.
 */
package com.module.message.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.base.frame.base.BaseActivity;
import com.module.message.R;

import app.base.core.util.StatusBarHelper;

@Route(path = "/module_message/activity/MessageEmptyActivity")
public class MessageEmptyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_message_empty, null));

        StatusBarHelper.getInstance().setStatusBarColor(this, Color.WHITE);
        StatusBarHelper.getInstance().setDarkFont(this, true);

        TextView titleView = (TextView)get(R.id.tv_title);
        String title = getIntent().getStringExtra("TITLE");
        // A missing or empty title hides the title view instead of leaving a blank bar.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        get(R.id.iv_title_back).setOnClickListener(view -> onBackClick(view));
    }

    /**
     * Back only finishes this screen and sets no result.
     */
    private void onBackClick(View view) {
        finish();
    }

    public static void startWithTitle(Context from, String title) {
        Intent intent = new Intent(from, MessageEmptyActivity.class);
        // The key must match the one read in onCreate, or the title is treated as missing.
        intent.putExtra("TITLE", title);

        from.startActivity(intent);
    }
}
