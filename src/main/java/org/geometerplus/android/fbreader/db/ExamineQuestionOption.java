/*
 * A LitePal-persisted answer option with its order label, text, an int correctness flag (only 1
 * counts as correct) and a reference back to its question.
 */
package org.geometerplus.android.fbreader.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ExamineQuestionOption extends LitePalSupport {

    /**
     * optionId, bookId and questionId start as the string "0", so a new option holds "0" rather
     * than the "unknown" column default. optionId is declared unique.
     */
    @Column(defaultValue = "unknown", unique = true)
    public String optionId = "0";
    public String bookId = "0";
    public String questionId = "0";
    public String orderNo;
    public int isCorrect;
    public String content;
    private ExamineQuestion question;



    /**
     * New options start as incorrect; to mark the right one, the public isCorrect field must be
     * set to 1 afterwards.
     */
    public ExamineQuestionOption(String orderNo, String content) {
        this.orderNo = orderNo;
        this.isCorrect = 0;
        this.content = content;
    }

    public ExamineQuestion getQuestion() {
        return question;
    }


    public boolean isCorrect() {
        return isCorrect == 1;
    }


    public void setQuestion(ExamineQuestion question) {
        this.question = question;
    }
}
