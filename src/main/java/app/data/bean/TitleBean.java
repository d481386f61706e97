/*
 * Public-field title bar settings: a list of TitleItem entries, colors, left and right images and
 * texts, fullscreen and line flag strings, plus two go-back String constants.
 */
package app.data.bean;

import java.util.List;

public class TitleBean {

    public static final String GO_BACK_CLOSE = "closepage";//关闭页面
    public static final String GO_BACK_BY_WEB = "goback";

    public List<TitleItem> title;
    public String color_txt;
    public String color_no;
    public String color_bg;
    public String left_img;
    public String left_txt;
    public String right_img;
    public String right_txt;
    public String fullscreen;
    public String navBgColor;
    /**
     * Defaults to "1", while the other instance fields start as null.
     */
    public String lineShow = "1";//分割线

    @Override
    public String toString() {
        // Calls title.toString(), and a standard list prints each element through
        // TitleItem.toString as TITLE{name='..', status='..'}.
        return "TitleBean{" +
                "title=" + title.toString() +
                ", color='" + color_txt + '\'' +
                ", color_no='" + color_no + '\'' +
                ", color_bg='" + color_bg + '\'' +
                ", left_img='" + left_img + '\'' +
                ", left_txt='" + left_txt + '\'' +
                ", right_img='" + right_img + '\'' +
                ", right_txt='" + right_txt + '\'' +
                ", fullscreen='" + fullscreen + '\'' +
                '}';
    }

    public static class TitleItem {
        public String name;
        public String status;

        @Override
        public String toString() {
            return "TITLE{" +
                    "name='" + name + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
