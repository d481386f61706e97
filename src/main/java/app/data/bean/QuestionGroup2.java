package app.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start empty, so they are never null unless a caller reassigns them.
 */
public class QuestionGroup2 {
    /**
     * 问题ID
     */
    public String questionId;
    /**
     * 排序号
     */
    public int sort;
    /**
     * 题目类型 0 单选；1 多选；2 判断 3 主观；4 表情选择
     */
    public int questionType;
    /**
     * 题目选项
     */
    public List<QuestionOptionGroup> questionOptionList = new ArrayList<>();
    /**
     * 题目结构体
     */
    public List<QuestionContent> contentList = new ArrayList<>();
}
