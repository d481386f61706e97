package app.evaluation.bean;

import app.base.net.BaseResponse;

/**
 * Bean object of the response for querying the questionnaire details.
 */
public class QuestionDetailResponse extends BaseResponse {

    public QuestionDetail data;

    /**
     * userAnswerNum is a primitive, so it reads 0 when never set.
     */
    public static class QuestionDetail {
        public String evaluationId;
        public String title;
        public int userAnswerNum;

        public String content;
        public String contentReward;
    }
}
