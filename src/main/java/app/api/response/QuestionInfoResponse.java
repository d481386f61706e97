/*
 * Response whose data holds question counts, a long time, a list of question-type strings and two
 * text fields.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;

public class QuestionInfoResponse extends BaseResponse{
    public QuestionInfoData data;
    public static class QuestionInfoData{
        public int questionNum;
        public int questionGroupNum;
        public int questionNumEveryGroup;
        public long time;
        /**
         * Held as a List, so order and repeats are kept as given; empty by default.
         */
        public List<String> questTypeSet = new ArrayList<>();
        public String content;
        public String contentReward;    //答题翻牌记录
    }
}
