/*
 * Serializable user answer option with content, status, ids, order label and a selection flag that
 * starts false.
 */
package app.data.bean;

import java.io.Serializable;

//选择题选项
public class UserAnswerItem implements Serializable {
    public String  content;

    public int status;
    public String optionId;

    public String orderNo;

    public String  questionId;

    public boolean select = false;
}
