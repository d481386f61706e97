/*
 * Mutable question record holding its text, an excerpt, an answer string, a choice flag, an option
 * list, an order number, an id and a research dimension. It is filled either by the eight-argument
 * constructor or by setters after the empty one; no method checks or converts the values.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

public class QuestionInfo {
    private String bookdigestText;  //书籍摘要
    private String content;  //题目内容
    private String correctAnswer;  //题目答案，判断题，0失败，1成功
    private int isChoices;  //是否是选择题，是-1，否-0
    /**
     * Starts as an empty list, so a default-built question returns a non-null list from
     * getOptionList() until setOptionList or the full constructor replaces it.
     */
    private List<QuestionOption> optionList = new ArrayList<>();  //选择题，存在值
    private int orderNo;  //排序号
    private String questionId;  //题目id
    private String researchDimension;  //研究纬度

    public QuestionInfo() {
    }

    /**
     * Arguments are stored in the order given; several Strings and the two ints share types, so
     * swapped arguments still compile. optionList replaces the default empty list, and a null
     * argument leaves the field null.
     */
    public QuestionInfo(String bookdigestText, String content, String correctAnswer, int isChoices, List<QuestionOption> optionList, int orderNo, String questionId, String researchDimension) {
        this.bookdigestText = bookdigestText;
        this.content = content;
        this.correctAnswer = correctAnswer;
        this.isChoices = isChoices;
        this.optionList = optionList;
        this.orderNo = orderNo;
        this.questionId = questionId;
        this.researchDimension = researchDimension;
    }

    public String getBookdigestText() {
        return bookdigestText;
    }

    public void setBookdigestText(String bookdigestText) {
        this.bookdigestText = bookdigestText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getIsChoices() {
        return isChoices;
    }

    public void setIsChoices(int isChoices) {
        this.isChoices = isChoices;
    }

    /**
     * Returns the stored list itself, so adding or removing options through it changes this
     * question.
     */
    public List<QuestionOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<QuestionOption> optionList) {
        this.optionList = optionList;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getResearchDimension() {
        return researchDimension;
    }

    public void setResearchDimension(String researchDimension) {
        this.researchDimension = researchDimension;
    }
}
