package com.module.base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.module.base.frame.base.BaseActivity;
import com.module.base.util.web.method.IJsMethod;
import com.module.base.util.web.method.JsMethod;

import app.util.web.WebEventDelegate;
import app.webview.WebNavigator;
import app.webview.WebPageHost;
import app.webview.WebViewBuilder;

/**
 * A screen holding one web page. The subclass sets its layout in onCreate and names the container
 * and the address; the page is built after onCreate, with a JsMethod bridge registered as
 * "android". Page events reach the hooks under each name the screens use.
 */
public abstract class BaseAgentWebActivity extends BaseActivity implements WebPageHost, WebNavigator {
    private AgentWeb agentWeb;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A screen that finished in onCreate has no layout to put the page in.
        if (agentWeb == null && !isFinishing()) {
            agentWeb = new WebViewBuilder(this).buildAgentWeb(this, new WebEventDelegate());
        }
    }

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    @Override
    public IJsMethod createJsMethod(AgentWeb agentWeb) {
        return new JsMethod(this, this, agentWeb);
    }

    /**
     * Title data sent by the page; screens without a native title ignore it.
     */
    @Override
    public void openPage(String url, FragmentActivity activity) {
    }

    @Nullable
    @Override
    public WebViewClient getWebViewClient() {
        return AgentWebHost.pageEvents(() -> {
            onPageStarted();
            showLoading();
        }, () -> {
            onPageFinished();
            showContent();
        }, (code, description) -> {
            onReceivedError(code, description);
            onLoadError(code, description);
            onError(code, description);
        });
    }

    public void onPageStarted() {
    }

    public void showLoading() {
    }

    public void onPageFinished() {
    }

    public void showContent() {
    }

    public void onReceivedError(int errorCode, String description) {
    }

    public void onLoadError(int errorCode, String description) {
    }

    public void onError(int errorCode, String description) {
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebView().destroy();
        }
        super.onDestroy();
    }
}
