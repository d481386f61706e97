/*
 * Groups the answer items of one choice question under an order label; the item list starts empty.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

//选择题选项
public class AnswerGroup {
    /** 顺序 */
    public String order;

    public List<AnswerItem> list = new ArrayList<>();
}
