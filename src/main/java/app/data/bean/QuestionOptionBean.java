/*
 * Selectable option with a title and a list of OptionItemBean entries.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

public class QuestionOptionBean extends SelectableItem{

    public String title;
    public List<OptionItemBean> optionBodyList=new ArrayList<>();
}
