package app.reader.core.net.response;

import app.api.response.PagedNoteResponse;

/**
 * The reply of getUserScionsByUserId, read by its callers as PagedNoteResponse.
 */
public class PersonalCenterPagedResponse extends PagedNoteResponse {
}
