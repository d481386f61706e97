/*
 * Holds a parsed question set: the question list with its group id, counts and sort order, plus
 * the user's answer record, which is a separate nested type.
 */
package app.evaluation.bean;

import app.base.net.BaseResponse;
import com.reader.app.data.bean.QuestionItem;

import java.util.List;

/**
 * Bean object of the response for querying the question set.
 */
public class QuestionSetResponse extends BaseResponse {

    public QuestionSet data;

    public static class QuestionSet {
        public List<QuestionItem> questionDtoList;
        public String questionGroupId;
        public int questionNum;
        public int sort;
        public UserAnswer userAnswerDto;
        public int wordsNum;
        public String evaluationId;
    }

    public static class UserAnswer {
        public String evalUserId;
        public String userAnswerId;
        public String auctionId;
    }
}
