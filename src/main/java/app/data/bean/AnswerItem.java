/*
 * One answer option with its order label and text, plus a selection flag that starts unselected.
 */
package app.data.bean;

//选择题选项
public class AnswerItem {
    /** 顺序 */
    public String order;

    public String answer;

    /** 是否被选择 */
    public boolean select = false;
}
