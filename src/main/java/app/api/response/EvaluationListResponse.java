package app.api.response;

/**
 * The reply of the evaluation list, the same shape as EvaluationSummaryListResponse.
 */
public class EvaluationListResponse extends EvaluationSummaryListResponse {
}
