/*
 * Serializable lettered option with a title, a selection flag and its option bodies.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 字母选项
public class QuestionOptionGroup implements Serializable {
    public String title;
    /**
     * Starts unselected; the body list starts empty.
     */
    public boolean select = false;

    public List<OptionBody> optionBodyList = new ArrayList<>();
}
