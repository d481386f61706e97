/*
 * Data payload is a list of QuestionAnswerStat, created empty on construction.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.QuestionAnswerStat;

import java.util.ArrayList;
import java.util.List;

public class ReadingListResponse extends BaseResponse {

  public List<QuestionAnswerStat> data = new ArrayList<>();

}
