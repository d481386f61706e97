/*
 * Builds an AgentWeb view tied to the activity or fragment given to the constructor. buildAgentWeb
 * takes the container, WebViewClient and URL from the WebPageHost and the chrome client and UI
 * controller from the WebEventDelegate. It starts loading the URL, then clears the web cache,
 * hides the vertical scrollbar and registers the host's bridge object.
 */
package app.webview;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.web.WebEventDelegate;
import com.just.agentweb.AgentWeb;

public class WebViewBuilder {
    private final Activity activity;
    private final Fragment fragment;

    public WebViewBuilder(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public WebViewBuilder(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public AgentWeb buildAgentWeb(WebPageHost webPageHost, WebEventDelegate delegate) {
        AgentWeb.AgentBuilder builder;
        // Each constructor sets one field and leaves the other null, so the activity branch is
        // tried first.
        if (activity != null) {
            builder = AgentWeb.with(activity);
        } else if (fragment != null) {
            builder = AgentWeb.with(fragment);
        } else {
            // Reached only when the constructor was given null.
            throw new IllegalStateException("Must init with activity or fragment");
        }

        AgentWeb agentWeb = builder
                .setAgentWebParent(webPageHost.getContainer(), new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                .MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(webPageHost.getWebViewClient())
                .setWebChromeClient(delegate.getChromeClient())
                .interceptUnkownUrl()
                .setAgentWebWebSettings(com.just.agentweb.AbsAgentWebSettings.getInstance())
                .setAgentWebUIController(delegate.getSettings())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(webPageHost.getUrl2());
        // Runs after go() has started loading the URL.
        agentWeb.clearWebCache();
        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
        // Page scripts reach the bridge under the name "android", i.e. window.android.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", webPageHost.createJsMethod(agentWeb));

        return agentWeb;
    }

}
