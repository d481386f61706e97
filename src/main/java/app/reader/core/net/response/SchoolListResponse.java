package app.reader.core.net.response;

import app.api.response.TaskListResponse;

/**
 * The reply of the school searches, read by its callers as TaskListResponse (a SchoolInfo page).
 */
public class SchoolListResponse extends TaskListResponse {
}
