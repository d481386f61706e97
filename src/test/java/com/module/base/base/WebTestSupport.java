package com.module.base.base;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URI;

import app.api.response.GroupData;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.LoginRequest;
import app.user.data.UserInfo;
import app.util.AppPreferences;
import stub.server.BackendServer;

/** The backend stand-in, a login stored as the app's password login stores it, and the page view of a container. */
public final class WebTestSupport {
    private static BackendServer server;

    /**
     * Before any app class reads the base URL. A port set by an earlier test class is reused, as the
     * app's API client keeps the address for the whole run.
     */
    public static void startBackend() throws Exception {
        String url = System.getProperty("reader.baseUrl");
        server = BackendServer.start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("reader.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    public static void stopBackend() {
        server.stop();
    }

    /** Logs in through the app's API and stores the user as LoginPresenter.loginSuccess and LoginActivity do. */
    public static UserInfo login(String account) {
        GroupData.EventInfo e = DataApiManager.getInstance()
                .submitBookmark(new LoginRequest("", "", "123456", account)).toBlocking().first().data.event;
        UserInfo user = new UserInfo(e.avatarUrl, e.avatarBoxUrl, e.currentDate, e.enterTime, e.firstLanding, e.fullname,
                e.gender, e.groupId, e.groups, e.isValid, e.schoolId, e.schoolLogoUrl, e.schoolName, e.subject, e.token,
                e.userId, e.userManagement, e.username, e.webAuthorities, e.xd);
        UserSession.setCurrentUser(user);
        AppPreferences.getEditor().putBoolean("is_login", true).putBoolean("first_use", false)
                .putBoolean("first_show_protocol", false).commit();
        return user;
    }

    /** The WebView the stand-in put into a container. */
    public static WebView webIn(ViewGroup container) {
        return (WebView) container.getChildAt(0);
    }
}
