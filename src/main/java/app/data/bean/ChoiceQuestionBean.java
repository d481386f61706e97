/*
 * Serializable choice question with answers, a correctness flag and an option list; isChoices()
 * reads the int field of the same name and is true only for 1.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestionBean implements Serializable {

    public String questionId;
    public String content;
    public int orderNo;
    public String correctAnswer;
    public String userAnswer;
    public int isCorrect;
    public int isChoices;
    public String researchDimension;
    /**
     * Empty, not null, on a fresh instance.
     */
    public List<UserAnswerItem> optionList = new ArrayList<>();

    public boolean isChoices() {
        return isChoices == 1;
    }
}
