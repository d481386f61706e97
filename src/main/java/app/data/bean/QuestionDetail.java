/*
 * One whole question: id, order number, an int type beside a String question type, content
 * sections and a list of choice questions.
 */
package app.data.bean;

import java.util.List;

public class QuestionDetail {
    /**
     * 题目id
     */
    public String questionId;
    /**
     * 序号
     */
    public int sort;
    public int type;
    /**
     * 题目类型
     */
    public String questionType;
    /**
     * 题目内容
     */
    public List<ContentSection> contentList;
    /**
     * 问题选项实体
     */
    public List<ChoiceQuestion> questionOptionList;
}
