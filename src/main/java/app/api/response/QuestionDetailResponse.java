/*
 * Carries a question group's content, background image and color, an e-ink content variant, the
 * user's answer record, reward events and the question list.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.EvalAnswerRecord;
import app.data.bean.QuestionGroup;
import app.data.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailResponse extends BaseResponse {

  public QuestionDetail data;

  public static class QuestionDetail {
    public String content;
    public String backImg;
    public String backColor;
    public String evaluationId;
    public String questionGroupId;
    public String contentEink;
    public EvalAnswerRecord tuserAnswerDto;

    /**
     * Unlike questionDtoList, this list has no initializer and is null until assigned.
     */
    public List<ScoreBean> evaluationRewardEventList;

    public List<QuestionGroup> questionDtoList = new ArrayList<>();
  }

}
