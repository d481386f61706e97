/*
 * Serializable question holding its id, type, dimension, content blocks, lettered option groups
 * and a sort number.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 题目
public class QuestionGroup implements Serializable {

    public String dimensionType;

    //题目号
    public String questionId;

    // 题目
    public List<QuestionContent> contentList = new ArrayList<>();

    // 字母选项
    public List<QuestionOptionGroup> questionOptionList = new ArrayList<>();

    public String questionType;

    /**
     * Sort key, held as an int while questionId is a string.
     */
    public int sort;
}
