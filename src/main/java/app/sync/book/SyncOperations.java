package app.sync.book;

/**
 * 同步操作
 */
public interface SyncOperations extends SyncData {
    /**
     * 开始同步
     */
    void start();

    /**
     * 停止同步
     */
    void stop();

    /**
     * 暂停同步
     */
    void pause();

    /**
     * 重新开始同步
     */
    void refresh();

    /**
     * 清除缓存且重新开始同步
     */
    void clearCache();

    /**
     * 取消
     */
    void cancel();
}
