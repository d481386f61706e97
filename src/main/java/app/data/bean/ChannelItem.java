/*
 * One selectable channel entry with id, name, icon, status and code; selected starts false.
 */
package app.data.bean;

public class ChannelItem {
    public String id;
    public String name;
    public String logoUrl;    // 课程icon
    public String status;     // 课程状态
    public String code;
    public boolean selected = false;
}
