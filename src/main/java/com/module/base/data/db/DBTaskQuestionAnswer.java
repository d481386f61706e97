/*
 * Stores one answer option for a task question as a LitePal row. It is linked to its question by
 * questionId and holds the option's text, id and order, plus an isCorrect int.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

public class DBTaskQuestionAnswer extends LitePalSupport {

    public DBTaskQuestionAnswer() {
    }

    private String questionId;
    private String content;
    private int isCorrect;
    private String optionId;
    /**
     * Kept as a String, unlike the int orderNo in DBTaskQuestion, so sorting by it compares text
     * and "10" comes before "2".
     */
    private String orderNo;

    public String getContent() {
        return this.content;
    }

    public int getIsCorrect() {
        return this.isCorrect;
    }

    public String getOptionId() {
        return this.optionId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Four of the five parameters are Strings, so the caller must keep their order.
     */
    public DBTaskQuestionAnswer(String questionId, String content, int isCorrect, String optionId, String orderNo) {
        this.questionId = questionId;
        this.content = content;
        this.isCorrect = isCorrect;
        this.optionId = optionId;
        this.orderNo = orderNo;
    }
}
