/*
 * Process-wide entry point for book data syncs. Each run builds a fresh BookDataSyncer and
 * BookSyncManager. When the manager reports a result, the syncer uploads reading durations and
 * runs the upload chain. sync limits runs to one per five minutes unless forced, and passes
 * completion on to the caller's listener.
 */
package app.sync.book;

import app.sync.book.SyncCallback.SyncResult;

public class SyncDataManager {

    public static final String TAG = "SyncDataManager";

    /**
     * 单例
     */
    public static class SingletonHolder {
        /**
         * Created on first access to the holder, normally through getInstance.
         */
        public static SyncDataManager INSTANCE = new SyncDataManager();

        private SingletonHolder() {}
    }

    private SyncDataManager() {}

    public static SyncDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shared by startSync and sync. Because startSync also sets it, a non-forced sync within five
     * minutes of startSync is skipped.
     */
    private long lastSyncTime;

    /**
     * 5 * 60 * 1000 = 300000 ms. A call two minutes after the last run gives 120000, which is
     * below this limit.
     */
    private static final long SYNC_INTERVAL_MS = 5 * 60 * 1000;

    public void startSync() {
        BookDataSyncer syncer = new BookDataSyncer();
        BookSyncManager view = new BookSyncManager();
        lastSyncTime = System.currentTimeMillis();
        view.setListener(result -> {
            finishSync(syncer, result);
        });
        view.startSync();
    }

    public void sync(boolean force, SyncListenerAdapter listener) {
        // lastSyncTime is 0 until a sync runs, so before that every call passes the interval
        // check.
        long duration = System.currentTimeMillis() - lastSyncTime;
        if (!force && duration < SYNC_INTERVAL_MS) {
            // A skipped call keeps the window of the last sync and still reports completion to the
            // listener.
            listener.onAllSynced();
            return;
        }
        lastSyncTime = System.currentTimeMillis();

        BookDataSyncer syncer = new BookDataSyncer();
        BookSyncManager view = new BookSyncManager();
        view.setListener(result -> {
            syncAndNotify(syncer, listener, result);
        });
        view.startSync();
    }

    /**
     * The callback is set before refresh and cancel so that the tracker is built with it; the
     * anonymous adapter overrides nothing.
     */
    private void finishSync(BookDataSyncer syncer, SyncResult result) {
        syncer.setCallback(new SyncListenerAdapter() {
        });
        syncer.refresh();
        syncer.cancel();
    }

    /**
     * Same order as finishSync, but completion is forwarded to the caller's listener.
     */
    private void syncAndNotify(BookDataSyncer syncer, SyncListenerAdapter listener, SyncResult result) {
        syncer.setCallback(new SyncListenerAdapter() {
            @Override
            public void onAllSynced() {
                listener.onAllSynced();
            }
        });
        syncer.refresh();
        syncer.cancel();
    }
}
