package app.reader.core.net.response;

import app.api.response.BookInfoResponse;

/**
 * The reply of getReadInfo, the same shape as BookInfoResponse.
 */
public class ReadInfoResponse extends BookInfoResponse {
}
