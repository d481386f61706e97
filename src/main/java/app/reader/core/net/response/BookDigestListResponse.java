package app.reader.core.net.response;

import app.base.net.BaseResponse;
import app.api.response.DigestSync;

/**
 * The reply of getBookDigests: one page of digests and the user's usn.
 */
public class BookDigestListResponse extends BaseResponse {
    public DigestSync data;
}
