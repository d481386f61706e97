/*
 * Holds one function entry: an int resource id, content text, an int type code, a visibility flag
 * and a background resource id, each read through a getter. Only bgResId has no setter and no
 * constructor parameter.
 */
package d.n.a.e.widget;

/**
 * 通用的功能入口
 */
public class FunctionItem {
    private int resId;
    private String content;
    private int type;
    private boolean visible;
    private int bgResId;

    /**
     * This constructor makes the entry visible; the four-argument constructor lets it start
     * hidden.
     */
    public FunctionItem(int resId, String content, int type) {
        this.resId = resId;
        this.content = content;
        this.type = type;
        this.visible = true;
    }
    public FunctionItem(int resId, String content, int type, boolean visible) {
        this.resId = resId;
        this.content = content;
        this.type = type;
        this.visible = visible;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBgResId() {
        return bgResId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // bgResId is not included in this text.
        return "Function{" +
                "resId=" + resId +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", visible=" + visible +
                '}';
    }
}
