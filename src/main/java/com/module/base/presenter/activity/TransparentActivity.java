/*
 * Activity started with a message item that acts on the item's target action each time it resumes.
 * For a password-reset warning it shows a one-button dialog; pressing the button starts login and
 * closes this activity. Login starts through an implicit intent action, posted to the main thread
 * and sent from the application context, so the static redirect works from any thread and without
 * an activity.
 */
package com.module.base.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.module.base.R;
import com.module.base.presenter.dialog.evaluate.CommonDialog;

import app.base.AppContext;
import app.log.LogUtils;
import app.api.response.MessageListResponse;

public class TransparentActivity extends AppCompatActivity {

    private MessageListResponse.MessageListData.MessageItem action;
    private CommonDialog dialog;

    public static void redirectToLogin(){
        startLoginActivity();
    }

    public static void start(Context context, MessageListResponse.MessageListData.MessageItem item) {
        Intent intent = new Intent(context, TransparentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA",item);
        intent.putExtras(bundle);
        // NEW_TASK lets callers start this from a non-activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startLoginActivity() {
        //防止不在主线程中调用
        Handler mainHandler = new Handler(AppContext.getInstance().getContext().getMainLooper());
        mainHandler.post(() -> {
            Intent in = new Intent();
            // NEW_TASK is needed because the application context, not an activity, starts the
            // login screen.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setAction("login.LoginActivity");
            AppContext.getInstance().getContext().startActivity(in);
        });
    }


    private void checkAction() {
        if (action != null) {
            LogUtils.e(action.toString());

            if ("System_Account".equals(action.targetAction)) {

            } else if ("Warning_Ban".equals(action.targetAction)) {

            } else if ("Warning_Reset_Password".equals(action.targetAction)) {
                //你的密码被修改，请重新登录
                showReLoginDialog();
            }
        }
    }

    private void showReLoginDialog() {
        // The dialog and its params are built once and kept across resumes. The listener is set
        // again each time, and the showing check stops a second resume from adding the dialog
        // twice.
        if (dialog == null) {
            dialog = new CommonDialog();
            CommonDialog.DialogParams dialogParams = new CommonDialog.DialogParams();
            dialogParams.buttonType = 0;
            dialogParams.message = "你的登录密码已被重置，请重新登录！";
            dialogParams.title = "提示";
            dialogParams.sureText = "我知道了";
            dialog.setParams(dialogParams);
        }
        dialog.setListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == 0) {
                    redirectToLogin();
                    finish();
                }
            }
        });
        if (!dialog.isDialogShowing()) {
            dialog.show(getSupportFragmentManager(), "ReLoginDialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // The intent must carry the item under "DATA", as start puts it there; getExtras returns
        // null when the intent has no extras.
        action = (MessageListResponse.MessageListData.MessageItem) getIntent().getExtras().getSerializable("DATA");
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAction();
    }
}
