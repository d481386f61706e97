/*
 * Holds one user's answer to one question next to the expected answer, and judges it by comparing
 * the two strings. Fields are public and mutable, and correctness is worked out on each call
 * rather than stored, so changing either answer changes the verdict.
 */
package app.challenge.data;

import android.text.TextUtils;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    public String questionId;
    public String correctAnswer;
    public String userAnswer;
    public String userId;
    public int orderNo;

    /**
     * The user's answer is the first argument and the correct answer the second, the reverse of
     * the field order; swapping them still compiles.
     */
    public AnswerBean(String userAnswer, String correctAnswer, String userId, String questionId, int orderNo) {
        this.correctAnswer = correctAnswer;
        this.userAnswer = userAnswer;
        this.userId = userId;
        this.questionId = questionId;
        this.orderNo = orderNo;
    }

    //getter和setter方法
    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
    /**
     * TextUtils.equals treats two nulls as equal, so a missing correct answer with no user answer
     * counts as correct, while one null and one non-null counts as wrong.
     */
    public boolean isAnswerCorrect() {
        return TextUtils.equals(userAnswer, correctAnswer);
    }

    @Override
    public String toString() {
        return "AnswerBean{" +
                "userAnswer='" + userAnswer + '\'' +
                ", userId='" + userId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", orderNo=" + orderNo +
                '}';
    }
}
