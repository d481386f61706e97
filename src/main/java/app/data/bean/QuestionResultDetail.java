/*
 * Serializable per-question result with the user's and correct answers, options, order, dimension
 * and content.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionResultDetail implements Serializable {
    public String questionId;
    public int isCorrect;
    public String userAnswer;
    public String correctAnswer;
    public List<OptionItem> optionList = new ArrayList<>();
    public int orderNo;
    public String researchDimension;
    public String content;
    public int isChoices;

    /**
     * Values for isCorrect: ERROR is 0 and CORRECT is 1. OptionItem status uses the opposite
     * numbering.
     */
    public static final int ERROR = 0;

    public static final int CORRECT = 1;
}
