/*
 * Callbacks for the end of each data kind's sync, plus one for when all kinds are done.
 */
package app.sync.book;

public interface SyncCallback {

    /**
     * EMPTY means there was nothing pending to send.
     */
    enum SyncResult {
        EMPTY,
        SUCCESS,
        FAIL
    }

    /**
     * 书架同步结束
     */
    void onShelfSynced(SyncResult state);

    /**
     * 书签同步结束
     */
    void onBookmarkSynced(SyncResult state);

    /**
     * 阅读进度同步结束
     */
    void onProgressSynced(SyncResult state);

    /**
     * 读书时长同步结束
     */
    void onDurationSynced(SyncResult state);

    /**
     * 笔记同步结束
     */
    void onNoteSynced(SyncResult state);

    /**
     * 标注同步结束
     */
    void onDigestSynced(SyncResult state);

    /**
     * SyncStateTracker forwards this only after all six kinds have reported.
     */
    void onAllSynced();
}
