/*
 * Shows the user agreement or the privacy policy. The DATA extra picks the title and which field
 * of the loaded content is shown. Text passed in the CONTENT extra is displayed at once; otherwise
 * the presenter loads info with "3" and onResponse fills the text. Loading runs in onResume, and
 * TimeTracker records timing at start and when content appears.
 */
package com.module.login.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.StateView;
import com.module.base.frame.presenter.ActivityController;
import com.module.login.R;

import app.base.core.util.StatusBarHelper;
import app.log.LogUtils;
import app.common.html.HtmlTextUtil;
import app.login.InfoPresenter;
import app.api.response.ContentExcerptResponse;
import app.util2.TimeTracker;

public class UserProtocolActivity extends ActivityController<InfoPresenter> {

    /**
     * Values of the DATA extra; any other value hides the title and, after loading, the content
     * view.
     */
    public static final String PROTOCOL_USER_FILE = "userProtocol.pdf";
    public static final String PROTOCOL_PRIVACY_FILE = "privacyProtocol.pdf";

    private String protocolType;
    private StateView stateView;
    private TextView contentView;

    public static void startWithData(Activity activity, String type) {
        // Timing is logged when the screen is requested and again once content appears.
        TimeTracker.logElapsed("UserProtocolActivity");
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        intent.putExtra("DATA", type);
        activity.startActivity(intent);
    }

    public static void startWithContent(Activity activity, String type, String content) {
        TimeTracker.logElapsed("UserProtocolActivity");
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        intent.putExtra("DATA", type);
        intent.putExtra("CONTENT", content);
        activity.startActivity(intent);
    }
    
    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public Class<InfoPresenter> getModelClass() {
        return InfoPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarHelper.getInstance().setStatusBarColor(this, -1);
        StatusBarHelper.getInstance().setLightStatusBar(this, true);

        // Click event
        bindClickIds(new int[]{R.id.iv_title_back});
    }

    /**
     * Runs on every onResume, so returning to the screen reads the extras again and, without
     * CONTENT, requests the content again.
     */
    private void loadContent() {
        TextView titleView = (TextView) get(R.id.tv_title);
        contentView = (TextView) get(R.id.tv_content);
        stateView = (StateView) get(R.id.state_view);

        String previousAbstract = getIntent().getStringExtra("CONTENT");
        // With preset content no request is made and the state view is left untouched.
        if (TextUtils.isEmpty(previousAbstract)) {
            stateView.showLoading();
            getModel().loadInfo("3");
        } else {
            HtmlTextUtil.setHtml(previousAbstract, contentView, null, null);
            TimeTracker.logElapsed("UserProtocolActivity");
        }

        // onResponse reads protocolType to choose the field to display.
        protocolType = getIntent().getStringExtra("DATA");
        if (PROTOCOL_USER_FILE.equals(protocolType)) {
            titleView.setText("用户协议");
            titleView.setVisibility(View.VISIBLE);
        } else if (PROTOCOL_PRIVACY_FILE.equals(protocolType)) {
            titleView.setText("隐私政策");
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void onResponse(T note) {
        if (note instanceof ContentExcerptResponse) {
            ContentExcerptResponse response = (ContentExcerptResponse) note;
            // The excerpt is only logged and is never shown.
            LogUtils.log("contentAbstract=" + (response.data != null ? response.data.contentAbstract : null));
            if (response.data != null) {
                // The user agreement uses content2 and the privacy policy content1.
                if (PROTOCOL_USER_FILE.equals(protocolType)) {
                    HtmlTextUtil.setHtml(response.data.content2, contentView, null, null);
                } else if (PROTOCOL_PRIVACY_FILE.equals(protocolType)) {
                    HtmlTextUtil.setHtml(response.data.content1, contentView, null, null);
                } else {
                    contentView.setVisibility(View.GONE);
                }
                TimeTracker.logElapsed("UserProtocolActivity");
            }
            // Content state is shown even when data is null, which leaves the text empty.
            stateView.showContent();
        }
    }

    @Override
    public void onError(Throwable th) {
        // A failed request shows the error in the state view and logs it.
        stateView.showError(th);
        LogUtils.log("UserProtocolActivity error " + th.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initView means views and extras are bound on every resume.
        loadContent();
    }
}
