/*
 * A LitePal-persisted answer to one question. It holds the user's answer, the correct answer and
 * an int correctness flag; isCorrect treats only the value 1 as correct.
 */
package org.geometerplus.android.fbreader.db;

import org.litepal.crud.LitePalSupport;

public class ExamineAnswer extends LitePalSupport {
    private String questionId;

    private String userId;
    private String createUserId;
    private String correctAnswer;
    private String userAnswer;
    private int isCorrect;



    /**
     * Starts an answer for a question and a user, and records the same user as creator.
     * correctAnswer and userAnswer stay null, and isCorrect stays 0, until they are set.
     */
    public ExamineAnswer( String questionId, String userId) {
        this.questionId = questionId;
        this.userId = userId;
        this.createUserId = userId;
    }

    /**
     * Builds an answer tied to no question or user: the three id fields become empty strings
     * rather than null, and the correctness flag is stored as given.
     */
    public ExamineAnswer( String correctAnswer, String userAnswer, int isCorrect) {
        this.questionId = "";
        this.correctAnswer = correctAnswer;
        this.userAnswer = userAnswer;
        this.userId = "";
        this.createUserId = "";
        this.isCorrect = isCorrect;
    }


    public String getCorrectAnswer() {return correctAnswer;}

    public int getIsCorrect() {
        return isCorrect;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Any value other than 1, including 0 or 2, reads as incorrect.
     */
    public boolean isCorrect() {
        return isCorrect == 1;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public ExamineAnswer(){}


}
