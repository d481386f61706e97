/*
 * Content block with a display type, a show flag, text and a list of body items.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

public class QuestionContentBean {
    public String showType;
    public boolean show;
    public String content;
    public List<QuestionBodyBean> questionContentBodyList=new ArrayList<>();
}
