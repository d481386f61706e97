/*
 * Data payload is a list of EvaluationSummary, created empty so a new instance holds no null list.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.EvaluationSummary;

import java.util.ArrayList;
import java.util.List;

public class EvaluationSummaryListResponse extends BaseResponse {

  public List<EvaluationSummary> data = new ArrayList<>();

}
