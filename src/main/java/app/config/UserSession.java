/*
 * Keeps the logged-in user, the server book sync object and the highest local USN in static fields
 * shared across the process. The user is loaded lazily from AppPreferences as JSON, and
 * setCurrentUser writes it back under the "user" key. The USN object is built from the current
 * user's id. clearUserInfo resets all three and the stored JSON, so each getter rebuilds on next
 * use.
 */
package app.config;

import com.module.base.data.db.DBLocalUsn;

import app.cache.http.JsonHelper;
import app.user.data.UserInfo;
import app.util.AppPreferences;

import org.geometerplus.fbreader.book.SyncBook;

/**
 * <p/>
 * 存储用户信息的类
 */
public class UserSession {

    /**
     * 当前的用户信息
     */
    private volatile static UserInfo currentUser;
    /**
     * 书本信息
     */
    private static SyncBook booksFromServer;
    /**
     * 记录最大的USN
     */
    private static volatile DBLocalUsn maxUsn;

    /**角标数量*/
    public static int BadgeCount = 0;

    public static boolean sTaskReleaseByQuestions = false;

    public static SyncBook getBooksFromServer(String identifier) {
        // Creation is unsynchronized, and the identifier matters only on first creation; later
        // calls get the cached object until clearUserInfo runs.
        if (booksFromServer == null) {
            booksFromServer = new SyncBook(identifier);
        }
        return booksFromServer;
    }

    public static void setBooksFromServer(SyncBook booksFromServer) {
        UserSession.booksFromServer = booksFromServer;
    }


    public static UserInfo getCurrentUser() {

        // Double-checked locking on the volatile field lets only one thread parse the stored user.
        if (currentUser == null) {
            synchronized (UserSession.class) {
                if (currentUser == null) {
                    String userName = AppPreferences.getUserName();
                    // With nothing stored, an empty UserInfo is cached instead of parsing JSON.
                    if ("".equals(userName)) {
                        currentUser = new UserInfo();
                    } else {

                        currentUser = JsonHelper.fromJson(userName, UserInfo.class);
                    }
                }
            }
        }

        return currentUser;
    }


    /**
     * 获取当前用户的最大USN，没有缓存时按当前用户新建
     */
    public static DBLocalUsn getMaxUsn() {
        if (maxUsn == null) {
            // The USN is bound to the user id at creation, so a user switch needs clearUserInfo or
            // setMaxUsn first.
            maxUsn = new DBLocalUsn(getCurrentUser().userId);
        }
        return maxUsn;
    }

    public static void setMaxUsn(DBLocalUsn maxUsn) {
        UserSession.maxUsn = maxUsn;
    }

    /**
     * 设置用户信息并保存
     *
     * @param user 用户信息
     */
    public static void setCurrentUser(UserInfo user) {
        currentUser = user;

        String userInfo = JsonHelper.toJson(user);
        AppPreferences.getEditor().putString("user", userInfo).commit();

    }

    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        currentUser = null;
        booksFromServer = null;
        maxUsn = null;
        AppPreferences.getEditor().putString("user", "").commit();

    }
}
