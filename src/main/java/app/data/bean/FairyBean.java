/*
 * Holds a FairyBean's id, name and url through getters, setters and two constructors, plus four
 * String constants.
 */
package app.data.bean;

public class FairyBean {

    /**
     * The four constants are fixed text; the code here does not compare them with name or any
     * other field.
     */
    public static final String Type_X = "星星";
    public static final String Type_D = "嘟嘟";
    public static final String Type_Q = "球球";
    public static final String Type_Y = "悦悦";

    private String fairyId;
    private String name;
    private String url;

    /**
     * Leaves all three fields null.
     */
    public FairyBean() {
    }

    public String getFairyId() {
        return fairyId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setFairyId(String fairyId) {
        this.fairyId = fairyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FairyBean(String fairyId, String name, String url) {
        this.fairyId = fairyId;
        this.name = name;
        this.url = url;
    }

}
