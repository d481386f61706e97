package app.reader.core.net.response;

import app.api.response.ChapterListResponse;

/**
 * The reply of the company book lists, read by its callers as ChapterListResponse.
 */
public class CompanyBookListResponse extends ChapterListResponse {
}
