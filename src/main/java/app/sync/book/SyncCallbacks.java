package app.sync.book;

/**
 * 同步回调监听
 */
public interface SyncCallbacks {
}
