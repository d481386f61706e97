package app.reader.core.net.response;

import app.base.net.BaseResponse;
import app.api.response.MarkSyncResponse;

/**
 * The reply of getBookMarks: one page of bookmarks and the user's usn.
 */
public class BookMarkListResponse extends BaseResponse {
    public MarkSyncResponse data;
}
