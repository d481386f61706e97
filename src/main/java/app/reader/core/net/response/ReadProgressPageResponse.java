package app.reader.core.net.response;

import app.base.net.BaseResponse;
import app.api.response.BookProgressPage;

/**
 * The reply of getBookReadProgressPage: one page of reading progress and the user's usn.
 */
public class ReadProgressPageResponse extends BaseResponse {
    public BookProgressPage data;
}
