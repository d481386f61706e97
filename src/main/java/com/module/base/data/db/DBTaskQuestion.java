/*
 * Stores one task question as a LitePal row: its text, a related digest text, the correct answer,
 * a choice flag, its position and its research dimension. It is filled through the seven-argument
 * constructor or the setters. DBTaskQuestionAnswer rows also carry a questionId string, so a
 * question's answer options can be found by matching equal values.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

public class DBTaskQuestion extends LitePalSupport {

    public DBTaskQuestion() {
    }

    private String bookdigestText;
    private String content;
    private String correctAnswer;
    /**
     * isChoices is an int, not a boolean; this class gives no meaning to its values.
     */
    private int isChoices;
    private int orderNo;
    /**
     * Stored as a String, so any matching against answer rows compares text, not numbers.
     */
    private String questionId;
    private String researchDimension;

    public String getBookdigestText() {
        return this.bookdigestText;
    }

    public String getContent() {
        return this.content;
    }

    public String getCorrectAnswer() {
        return this.correctAnswer;
    }

    public int getIsChoices() {
        return this.isChoices;
    }

    public int getOrderNo() {
        return this.orderNo;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public String getResearchDimension() {
        return this.researchDimension;
    }

    public void setBookdigestText(String bookdigestText) {
        this.bookdigestText = bookdigestText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setIsChoices(int isChoices) {
        this.isChoices = isChoices;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setResearchDimension(String researchDimension) {
        this.researchDimension = researchDimension;
    }

    /**
     * Argument order matters: five of the seven parameters are Strings, so swapping two of them
     * compiles but stores the wrong data.
     */
    public DBTaskQuestion(String bookdigestText, String content, String correctAnswer, int isChoices, int orderNo, String questionId, String researchDimension){
        this.bookdigestText = bookdigestText;
        this.content = content;
        this.correctAnswer = correctAnswer;
        this.isChoices = isChoices;
        this.orderNo = orderNo;
        this.questionId=questionId;
        this.researchDimension = researchDimension;
    }
}
