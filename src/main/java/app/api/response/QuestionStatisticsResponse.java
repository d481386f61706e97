/*
 * Reports answer statistics: a scale string, right and wrong counts, and per-question results in a
 * list that starts empty.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.QuestionResultDetail;

import java.util.ArrayList;
import java.util.List;

public class QuestionStatisticsResponse extends BaseResponse {

  public QuestionStatistics data;

  public static class QuestionStatistics {
    public String scale;
    public int rightNum;
    public int wrongNum;

    public List<QuestionResultDetail> questionList = new ArrayList<>();
  }

}
