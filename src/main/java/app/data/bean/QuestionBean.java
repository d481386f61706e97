/*
 * Question with a type, an id, a sort value, and option and content lists that both start empty.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

public class QuestionBean extends SelectableItem{

    /**
     * Defaults to the empty string rather than null.
     */
    public String questionType = "";
    public String questionId;
    public int sort;
    public List<QuestionOptionBean> questionOptionList=new ArrayList<>();
    public List<QuestionContentBean> contentList = new ArrayList<>();
}
