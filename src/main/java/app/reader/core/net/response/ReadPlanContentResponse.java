package app.reader.core.net.response;

import app.api.response.EvaluationDetailResponse;

/**
 * The reply of getCompanyReadPlanContent, read by its callers as EvaluationDetailResponse.
 */
public class ReadPlanContentResponse extends EvaluationDetailResponse {
}
