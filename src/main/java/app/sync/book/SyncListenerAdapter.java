package app.sync.book;

/**
 * Gives empty defaults for every SyncCallback method, so a subclass overrides only the callbacks
 * it needs.
 */
public abstract class SyncListenerAdapter implements SyncCallback {

    /**
     * 同步进度执行完
     *
     * @param result 结果
     */
    @Override
    public void onProgressSynced(SyncResult result) {
    }

    /**
     * 同步标注执行完
     *
     * @param result 结果
     */
    @Override
    public void onDigestSynced(SyncResult result) {
    }

    /**
     * 同步阅读时长执行完
     *
     * @param result 结果
     */
    @Override
    public void onDurationSynced(SyncResult result) {
    }

    /**
     * 同步笔记执行完
     *
     * @param result 结果
     */
    @Override
    public void onNoteSynced(SyncResult result) {
    }

    @Override
    public void onAllSynced() {
    }

    /**
     * 同步书签执行完
     *
     * @param result 结果
     */
    @Override
    public void onBookmarkSynced(SyncResult result) {
    }

    /**
     * 同步书架书籍执行完
     *
     * @param result 结果
     */
    @Override
    public void onShelfSynced(SyncResult result) {
    }

}
