package app.reader.core.net.response;

import app.api.response.TaskRecordListResponse;

/**
 * The reply of getSubclassBookClassifications, read by its callers as TaskRecordListResponse.
 */
public class BookClassificationResponse extends TaskRecordListResponse {
}
