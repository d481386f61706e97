package com.module.base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.module.base.util.web.method.IJsMethod;
import com.module.base.util.web.method.JsMethod;

import app.util.web.WebEventDelegate;
import app.webview.WebNavigator;
import app.webview.WebViewBuilder;
import shared.basic.core.mvp.contract.model.BaseModel;
import shared.basic.core.mvp.contract.view.BaseView;

/**
 * An MVP screen (data class M, view delegate V) holding one web page: the page is built in onInit,
 * once V's layout is the content view, in the container and at the address the subclass names.
 */
public abstract class AgentWebActivityPresenter<M extends BaseModel, V extends BaseView> extends ActivityPresenter<M, V>
        implements AgentWebHost, WebNavigator {
    private AgentWeb agentWeb;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        agentWeb = new WebViewBuilder(this).buildAgentWeb(this, new WebEventDelegate());
    }

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    /**
     * Binds this screen's onClick to the views with these ids.
     */
    public void setWebClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    @Override
    public void openPage(String url, FragmentActivity activity) {
    }

    @Override
    public IJsMethod createJsMethod(AgentWeb agentWeb) {
        return new JsMethod(this, this, agentWeb);
    }

    @Nullable
    @Override
    public WebViewClient getWebViewClient() {
        return AgentWebHost.pageEvents(this::onLoadStart, this::onLoadFinish, this::onPageError);
    }

    public void onLoadStart() {
    }

    public void onLoadFinish() {
    }

    public void onPageError(int errorCode, String description) {
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (agentWeb != null) {
            agentWeb.getWebView().destroy();
        }
    }
}
