/*
 * Static access to the default SharedPreferences. init must run before any other method, since
 * each getter and writer reads the prefs field directly. Flags for first use, protocol display and
 * login are read with fixed defaults, and the cookie list is kept as one JSON string under
 * "cookie" through Gson. Writers use commit, so each write finishes before the method returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * 用以存储应用程序的一些数据
 *
 */

public class AppPreferences {

    /**
     * Set once by init; volatile so a value set on one thread is visible to others.
     */
    private volatile static SharedPreferences prefs;

    public static SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * Returns an empty list when nothing has been saved; otherwise the list Gson builds from the
     * stored JSON.
     */
    public static List<Cookie> getCookies() {
        List<Cookie> cookieList = new ArrayList<>();
        String cookieString = prefs.getString("cookie", null);
        if (cookieString == null) {
            return cookieList;
        }
        Gson gson = new Gson();
        cookieList = gson.fromJson(cookieString, new TypeToken<List<Cookie>>() {
        }.getType());
        return cookieList;
    }

    public static void init(Context context) {
        // Only the first call's context is used; later calls keep the existing instance.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static boolean isFirstLogin() {
        return prefs.getBoolean("is_first_login", false);
    }

    /**
     * Defaults to true until markFirstUseDone writes false.
     */
    public static boolean isFirstUse() {
        return prefs.getBoolean("first_use", true);
    }

    public static boolean isLoggedIn() {
        return prefs.getBoolean("is_login", false);
    }

    /**
     * 判断用户是否第一次看服务协议
     *
     * @return 是否第一次看服务协议
     */
    public static boolean isFirstShowProtocol() {
        // Defaults to true until markProtocolShown writes false.
        return prefs.getBoolean("first_show_protocol", true);
    }

    public static void saveCookies(List<Cookie> cookies) {
        Gson gson = new Gson();
        String cookieStr = gson.toJson(cookies);
        getEditor().putString("cookie", cookieStr).commit();
    }

    /**
     * 更改用户是否第一次看协议的标志位
     */
    public static void markProtocolShown() {
        getEditor().putBoolean("first_show_protocol", false).commit();
    }

    public static void markFirstUseDone() {
        getEditor().putBoolean("first_use", false).commit();
    }

    /**
     * @return 获取用户帐号
     */
    public static String getUserName() {
        // Returns an empty string when no user has been stored.
        return prefs.getString("user", "");
    }
}
