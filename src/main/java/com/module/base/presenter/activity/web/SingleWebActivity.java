/*
 * Hosts one web page through the AgentWeb-based base activity. start() stores the URL under "url",
 * and onCreate registers the activity with AppManager, sets the layout and wires the back icon and
 * state view. The base class gets its container from getContainer and its address from getUrl2,
 * which reads the intent extra lazily and caches it. On a page error, connect, host-lookup and
 * timeout codes show a retryable error state that reloads the WebView, and other codes show the
 * page. The back key steps back through web history and finishes only when there is none.
 */
package com.module.base.presenter.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.StateView;
import com.module.base.R;
import com.module.base.base.BaseAgentWebActivity;

import app.base.core.manager.AppManager;

import app.log.LogUtils;

import app.base.core.util.StatusBarHelper;

import java.net.SocketTimeoutException;

public class SingleWebActivity extends BaseAgentWebActivity implements View.OnClickListener {

    /**
     * Stays null until initViews runs inside onCreate, and showContent, showLoading and onError
     * all dereference it.
     */
    private StateView stateView;
    /**
     * Caches the page address after the first getUrl2 call, so later calls skip the intent.
     */
    private String url;

    public static void start(Context context, String originalUrl) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        // A push receiver's context is not an Activity and needs NEW_TASK to start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", originalUrl);
        context.startActivity(intent);
    }

    /**
     * Intentionally empty: this screen only ever shows the URL it was started with.
     */
    @Override
    public void openPage(String url, FragmentActivity activity) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager before the layout is set.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_single_web);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed (returns true), so the system never finishes the
        // activity directly and handleBackPress decides instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        // Themed status bar color with light icons, because dark font is turned off.
        StatusBarHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarHelper.getInstance().setDarkFont(this, false);

        ImageView backView = findViewById(R.id.iv_title_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);

        stateView = findViewById(R.id.state_view);
        // Retry reloads the WebView's current page rather than re-reading the intent URL.
        stateView.setRetryListener(() -> reloadPage());
    }

    private void handleBackPress() {
        // 网页无法后退时关闭页面
        if (getAgentWeb().back() == false) {
            finish();
        }
    }

    private void reloadPage() {
        getAgentWeb().getWebCreator().getWebView().reload();
    }

    @Override
    public void showContent() {
        stateView.showContent();
    }

    @Override
    public void showLoading() {
        stateView.showLoading();
    }

    @NonNull
    @Override
    public ViewGroup getContainer() {
        return findViewById(R.id.container);
    }

    @Nullable
    @Override
    public String getUrl2() {
        LogUtils.log("[getUrl] " + url);
        // The extra is read only while the cache is empty, so if it is absent, each call returns
        // null and re-reads it.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        LogUtils.log("[getUrl] [originalUrl]" + url);
        return url;
    }

    @Override
    public void onError(int errorCode, String description) {
        // Only network-level failures show the error view. For example, ERROR_HOST_LOOKUP shows
        // the timeout error with retry, while any other code such as ERROR_FILE_NOT_FOUND falls to
        // showContent.
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_TIMEOUT:
                stateView.showError(new SocketTimeoutException());
                break;

            default:
                stateView.showContent();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The title back icon closes the screen immediately, unlike the back key, which first
        // walks web history.
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
