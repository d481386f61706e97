/*
 * Returns a user's stored answer record for an evaluation together with its questions; the
 * question list starts empty on construction.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.EvalAnswerRecord;
import app.data.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAnswerResponse extends BaseResponse {

  public EvaluationAnswerData data;

  public static class EvaluationAnswerData {
    public String evaluationId;
    public EvalAnswerRecord tuserAnswerDto;
    public List<QuestionBean> questionDtoList = new ArrayList<>();
  }


}
