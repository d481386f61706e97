/*
 * Collects the six per-kind sync reports in a bit set and forwards each one to a delegate; once
 * every bit is set, it also forwards onAllSynced. Each report sets its flag, forwards, and then
 * checks for completion, so the delegate sees the last kind's report before the completion call.
 */
package app.sync.book;

import androidx.annotation.CallSuper;

import app.log.LogUtils;

public class SyncStateTracker implements SyncCallback {

    public static final int FLAG_INIT = 1 << 7;
    public static final int FLAG_DURATION = 1 << 1;
    public static final int FLAG_SHELF = 1 << 2;
    public static final int FLAG_PROGRESS = 1 << 3;
    public static final int FLAG_BOOKMARK = 1 << 4;

    public static final int FLAG_NOTE = 1 << 5;
    public static final int FLAG_DIGEST = 1 << 6;

    /**
     * Starts at FLAG_INIT (128), and all six reports bring it to 254. Bits are only ever added, so
     * a repeated report is harmless, and every report after completion forwards onAllSynced again.
     */
    private int syncFlags = FLAG_INIT;
    private final SyncCallback delegate;

    public SyncStateTracker(SyncCallback delegate) {
        this.delegate = delegate;
    }

    @CallSuper
    @Override
    public final void onProgressSynced(SyncResult result) {
        syncFlags |= FLAG_PROGRESS;
        delegate.onProgressSynced(result);
        onAllSynced();
    }

    @CallSuper
    @Override
    public final void onDigestSynced(SyncResult result) {
        syncFlags |= FLAG_DIGEST;
        delegate.onDigestSynced(result);
        onAllSynced();
    }

    @CallSuper
    @Override
    public final void onDurationSynced(SyncResult result) {
        syncFlags |= FLAG_DURATION;
        delegate.onDurationSynced(result);
        onAllSynced();
    }

    @CallSuper
    @Override
    public final void onNoteSynced(SyncResult result) {
        syncFlags |= FLAG_NOTE;
        delegate.onNoteSynced(result);
        onAllSynced();
    }

    @CallSuper
    @Override
    public void onAllSynced() {
        int flags = FLAG_INIT
                | FLAG_DURATION
                | FLAG_SHELF
                | FLAG_PROGRESS
                | FLAG_DIGEST
                | FLAG_BOOKMARK
                | FLAG_NOTE;
        // Plain equality works because syncFlags never holds bits other than these.
        if (syncFlags == flags) {
            LogUtils.log("syncCompleted syncCompleted");
            delegate.onAllSynced();
        }
    }

    @CallSuper
    @Override
    public final void onBookmarkSynced(SyncResult result) {
        syncFlags |= FLAG_BOOKMARK;
        delegate.onBookmarkSynced(result);
        onAllSynced();
    }

    @CallSuper
    @Override
    public final void onShelfSynced(SyncResult result) {
        syncFlags |= FLAG_SHELF;
        delegate.onShelfSynced(result);
        onAllSynced();
    }
}
