package app.reader.core.net.response;

import app.api.response.TeacherListResponse;

/**
 * The reply of getFairys, the same shape as TeacherListResponse (a FairyBean list).
 */
public class FairyListResponse extends TeacherListResponse {
}
