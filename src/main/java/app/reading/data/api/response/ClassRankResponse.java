package app.reading.data.api.response;

import app.api.response.ArticleListResponse;

/**
 * The reply of getUserAccuracyRateList (a page of user rankings), the same shape as
 * ArticleListResponse.
 */
public class ClassRankResponse extends ArticleListResponse {
}
