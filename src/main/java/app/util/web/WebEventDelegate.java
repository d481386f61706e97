package app.util.web;

import android.webkit.WebChromeClient;

import com.just.agentweb.AgentWebUIController;

/**
 * The chrome client and UI controller that WebViewBuilder hands to AgentWeb.
 */
public class WebEventDelegate {
    private final WebChromeClient chromeClient = new WebChromeClient();
    private final AgentWebUIController settings = new AgentWebUIController();

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    public AgentWebUIController getSettings() {
        return settings;
    }
}
