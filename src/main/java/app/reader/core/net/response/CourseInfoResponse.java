package app.reader.core.net.response;

import app.api.response.SchoolDetailResponse;

/**
 * The reply of getCourseDetail, read by its callers as SchoolDetailResponse.
 */
public class CourseInfoResponse extends SchoolDetailResponse {
}
