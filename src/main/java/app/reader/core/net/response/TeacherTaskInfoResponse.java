package app.reader.core.net.response;

import app.api.response.TaskDetailResponse;

/**
 * The reply of getTeacherTaskInfo, read by its callers as TaskDetailResponse.
 */
public class TeacherTaskInfoResponse extends TaskDetailResponse {
}
