package app.net.util;

import java.util.ArrayList;
import java.util.List;

import k.m_2;
import k.n_2;
import k.v;

/**
 * Keeps one list, the last one passed to a(). The v argument is ignored in both directions.
 */
public class CachedListStore implements n_2 {
    private List<m_2> cachedList;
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
    public void a(v v, List<m_2> cookieList) {
        this.cachedList = cookieList;
    }

    @Override
    public List<m_2> b(v v) {
        // Never returns null. Before any a() call it returns a fresh empty list.
        if (cachedList != null) {
            return cachedList;
        }
        return new ArrayList<>();
    }
}
