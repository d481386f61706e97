/*
 * Ties a web page to a fragment's view lifecycle. onViewCreated builds the page and registers a
 * connectivity receiver; onDestroyView undoes both. Page-load events arrive through the pageEvents
 * client on the overridable hooks. openPage forwards to the abstract onTitleDataReceived.
 */
package com.module.base.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.module.base.util.web.method.IJsMethod;
import com.module.base.util.web.method.JsMethod;

import app.util.web.WebEventDelegate;
import app.webview.WebNavigator;
import app.webview.WebViewBuilder;

/**
 * A tab holding one web page: the subclass inflates its view in onCreateView and names the
 * container and the address; the page is built once the view exists, with a JsMethod bridge
 * registered as "android". Title data from the page goes to onTitleDataReceived, and a change of
 * connectivity to onNetworkChanged.
 */
public abstract class BaseAgentWebFragment extends Fragment implements AgentWebHost, WebNavigator {
    private AgentWeb agentWeb;
    /**
     * One receiver object per fragment, so the same instance is registered and unregistered each
     * time the view is created and destroyed.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts are sticky, so registering delivers the current state at
            // once. Skipping that first delivery means onNetworkChanged runs only on a change
            // after registration.
            if (!isInitialStickyBroadcast()) {
                onNetworkChanged();
            }
        }
    };

    /**
     * Subclasses must implement this to receive the page's title data.
     */
    public abstract void onTitleDataReceived(String url, FragmentActivity activity);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        agentWeb = new WebViewBuilder(this).buildAgentWeb(this, new WebEventDelegate());
        // This must stay paired with the unregister in onDestroyView, because Android throws when
        // unregistering a receiver that is not registered.
        requireContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroyView() {
        requireContext().unregisterReceiver(networkReceiver);
        // agentWeb was set in onViewCreated, so it is non-null for any view that was created.
        agentWeb.getWebView().destroy();
        super.onDestroyView();
    }

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    @Override
    public void openPage(String url, FragmentActivity activity) {
        onTitleDataReceived(url, activity);
    }

    @Override
    public IJsMethod createJsMethod(AgentWeb agentWeb) {
        // The bridge gets the hosting activity, so this must run while the fragment is attached,
        // or requireActivity throws.
        return new JsMethod(this, requireActivity(), agentWeb);
    }

    @Nullable
    @Override
    public WebViewClient getWebViewClient() {
        // The method references reach the overridable hooks, so a subclass override receives the
        // events.
        return AgentWebHost.pageEvents(this::onPageStarted, this::onPageFinished, this::onReceivedError);
    }

    public void onPageStarted() {
    }

    public void onPageFinished() {
    }

    public void onReceivedError(int errorCode, String description) {
    }

    public void onNetworkChanged() {
    }
}
