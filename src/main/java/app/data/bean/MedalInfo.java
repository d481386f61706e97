/*
 * Serializable medal with an attachment id, a completion flag, the unlock condition, a grade
 * description and a Chinese name. It has only plain getters and setters, and nothing is derived
 * from other fields.
 */
package app.data.bean;

import java.io.Serializable;

public class MedalInfo implements Serializable {

    private String attachId;

    // 是否完成
    private boolean enable;
    /**
     * Free text describing the unlock condition; the class does not parse or check it.
     */
    private String medalCondition;
    private String medalGradeDescr;
    private String medalZhName;

    public String getAttachId() {
        return attachId;
    }

    public String getMedalCondition() {
        return medalCondition;
    }

    public String getMedalGradeDescr() {
        return medalGradeDescr;
    }

    public String getMedalZhName() {
        return medalZhName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMedalCondition(String medalCondition) {
        this.medalCondition = medalCondition;
    }

    public void setMedalGradeDescr(String medalGradeDescr) {
        this.medalGradeDescr = medalGradeDescr;
    }

    public void setMedalZhName(String medalZhName) {
        this.medalZhName = medalZhName;
    }
}
