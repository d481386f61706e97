/*
 * Choice question with a title and its options, where each option carries int flags for whether
 * the user picked it and whether it is an answer.
 */
package app.data.bean;

import java.util.List;

/**
 * 闯关选择题
 */
public class ChoiceQuestion extends SelectableItem{
    public String  title;
    public List<ChoiceOption> optionBodyList;

    public static class ChoiceOption {
        /**
         * 选项内容
         */
    	public String content;
        /**
         * 是否用户选择
         */
        public int isUserAnswer;  //1:是 0：否
        public int isAnswer;  //是否是答案,1:是 0：否
    }
}
