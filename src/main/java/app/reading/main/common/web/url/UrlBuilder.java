package app.reading.main.common.web.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.config.ServerConfig;
import app.config.UserSession;
import app.user.data.UserInfo;

/**
 * Builds a web page address: the page path, then "key=value" pairs joined with "&" (the first one
 * after "?"), values URL-encoded.
 */
public class UrlBuilder {
    private final StringBuilder url;

    public UrlBuilder(String path) {
        url = new StringBuilder(path);
    }

    public UrlBuilder appendParam(String key, String value) {
        if (url.indexOf("?") < 0) {
            url.append('?');
        } else if (url.charAt(url.length() - 1) != '?' && url.charAt(url.length() - 1) != '&') {
            url.append('&');
        }
        try {
            url.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * The backend the page calls (the app's server setting) and the user's role: tea, stu or club.
     */
    public UrlBuilder appendCommonParams() {
        UserInfo user = UserSession.getCurrentUser();
        String identity = "";
        if (user.webAuthorities != null) {
            identity = user.isTea() ? "tea" : user.isStu() ? "stu" : user.isReadClub() ? "club" : "";
        }
        return appendParam("baseUrl", ServerConfig.SERVER_APP_ADDRESS).appendParam("identity", identity);
    }

    /**
     * The login token, under the name the backend reads it from.
     */
    public UrlBuilder appendTokenParams() {
        return appendParam("Authorization", UserSession.getCurrentUser().token);
    }

    public UrlBuilder appendUserParams() {
        UserInfo user = UserSession.getCurrentUser();
        return appendParam("userId", user.userId).appendParam("schoolId", user.schoolId);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
