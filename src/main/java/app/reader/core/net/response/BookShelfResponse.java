package app.reader.core.net.response;

import app.api.response.ChangeSyncResponse;

/**
 * The reply of getBookShelf: the shelf changes since a usn, the same shape as ChangeSyncResponse.
 */
public class BookShelfResponse extends ChangeSyncResponse {
}
