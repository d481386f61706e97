/*
 * BaseResponse whose data payload is one ArticleItem.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.ArticleItem;

public class EvaluationDetailResponse extends BaseResponse {

  public ArticleItem data;

}
