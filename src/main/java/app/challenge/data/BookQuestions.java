/*
 * Maps a server reply listing a book's questions, each with its options and a slot for the user's
 * answer. Only the question and option items are serializable, so they can be passed on without
 * the outer wrapper.
 */
package app.challenge.data;

import java.io.Serializable;
import java.util.List;

public class BookQuestions {

    public int code;
    public QuestionData data;
    public String message;

    public static class QuestionData {
        public int total;
        public List<QuestionItem> questions;

        public static class QuestionItem implements Serializable {
            public String bookdigestText;

            public String questionId;
            public int isChoices;
            public String content;
            public int orderNo;
            public List<OptionItem> optionList;
            public AnswerBean answerBean;



            /**
             * Only the value 1 means single choice; 0 or any other number is treated as not single
             * choice.
             */
            public boolean isSingleChoice() {
                return isChoices == 1;
            }

            public static class OptionItem implements Serializable {
                public String optionId;
                public String content;
                public int isCorrect;
                public String orderNo;

                /**
                 * As with isChoices, only 1 marks the option as correct.
                 */
                public boolean isCorrectOption() {
                    return isCorrect == 1;
                }

            }
        }
    }
}
