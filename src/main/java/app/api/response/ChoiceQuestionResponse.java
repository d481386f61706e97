/*
 * Response carrying a ReadingQuestion list, with rightNum and totalNum counts beside it.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.ReadingQuestion;

public class ChoiceQuestionResponse extends BaseResponse {

    public ChoiceQuestionData data;

    public static class ChoiceQuestionData {
        public int rightNum;
        public int totalNum;
        /**
         * Empty ArrayList by default instead of null.
         */
        public List<ReadingQuestion> questionList = new ArrayList<>();
    }
}
