/*
 * Lists what a page host supplies when a web view is built: the container, an optional
 * WebViewClient, the URL to load and the JavaScript bridge object built from the AgentWeb
 * instance.
 */
package app.webview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.module.base.util.web.method.IJsMethod;

import com.just.agentweb.WebViewClient;

public interface WebPageHost {
    @NonNull
    ViewGroup getContainer();
    @Nullable
    WebViewClient getWebViewClient();
    @Nullable
    String getUrl2();
    IJsMethod createJsMethod(AgentWeb agentWeb);
}
