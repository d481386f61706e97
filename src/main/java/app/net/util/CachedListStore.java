package app.net.util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps one list, the last one passed to saveFromResponse(). The v argument is ignored in both directions.
 */
public class CachedListStore implements CookieJar {
    private List<Cookie> cachedList;
    private static CachedListStore instance;

    /**
     * Lazily created on the first call and reused after that.
     */
    public static CachedListStore getInstance() {
        if (instance == null) {
            instance = new CachedListStore();
        }
        return instance;
    }

    @Override
    public void saveFromResponse(HttpUrl v, List<Cookie> cookieList) {
        this.cachedList = cookieList;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl v) {
        // Never returns null. Before any saveFromResponse() call it returns a fresh empty list.
        if (cachedList != null) {
            return cachedList;
        }
        return new ArrayList<>();
    }
}
