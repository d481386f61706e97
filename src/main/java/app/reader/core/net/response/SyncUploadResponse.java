package app.reader.core.net.response;

import app.api.response.SyncState;

/**
 * The reply of the sync uploads (marks, notes, digests, progress), read by its callers as SyncState.
 */
public class SyncUploadResponse extends SyncState {
}
