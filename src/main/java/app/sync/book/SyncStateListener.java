/*
 * Receives a single SyncResult for each notification.
 */
package app.sync.book;

import app.sync.book.SyncCallback.SyncResult;

public interface SyncStateListener {
    void onSyncResult(SyncResult state);
}
