/*
 * Serializable result of one book question: the user's and correct answers, the options, and the
 * chapter and picture-book names.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookQuestionDetail implements Serializable {
    public String questionId;
    public int isCorrect;
    public String userAnswer;
    public String correctAnswer;
    /**
     * Starts as an empty list, never null, unless reassigned.
     */
    public List<StudentAnswer> optionList = new ArrayList<>();
    public int orderNo;
    public String researchDimension;
    public String content;
    public int isChoices;

    // 章节名称
    public String checkpointsName;
    // 绘本名
    public String bookName;

    /**
     * Values for isCorrect: ERROR is 0 and CORRECT is 1.
     */
    public static final int ERROR = 0;

    public static final int CORRECT = 1;
}
