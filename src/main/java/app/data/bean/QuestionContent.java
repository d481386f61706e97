/*
 * Serializable question content: text, titled body parts, a display type and a visibility flag.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionContent implements Serializable {
    public String content;
    /**
     * Starts empty; each entry pairs a title with a message.
     */
    public List<TitleMessage> questionContentBodyList = new ArrayList<>();

    //显示类型
    public String showType;

    //是否显示
    public boolean show;
}
