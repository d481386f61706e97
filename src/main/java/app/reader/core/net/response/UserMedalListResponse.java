package app.reader.core.net.response;

import app.api.response.PagedListResponse;

/**
 * The reply of getUserMedals, read by its callers as PagedListResponse.
 */
public class UserMedalListResponse extends PagedListResponse {
}
