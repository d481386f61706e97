package app.api.response;

/**
 * The reply of getCompanyReadInfo: one reading plan record, the same shape as
 * ReadTaskRecordResponse.
 */
public class ItemResponse extends ReadTaskRecordResponse {
}
