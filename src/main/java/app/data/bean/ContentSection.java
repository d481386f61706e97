/*
 * One block of question content: a display type, a visibility flag, text and nested notice items.
 */
package app.data.bean;

import java.util.List;

public class ContentSection {
    public String showType;
    public boolean show;
    public String content;
    public List<NoticeItem> questionContentBodyList;
}
