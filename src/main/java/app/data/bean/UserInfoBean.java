/*
 * Serializable user profile whose two methods turn the raw phone and gender strings into display
 * values.
 */
package app.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public String userId;
    public String fullName;
    public String phoneNo;
    public String phone;
    public String gender;
    public String schoolId;
    public String schoolName;
    public String className = "无";
    public String gradeName = "";
    public String provinceId;
    public String cityId;
    public String countyId;
    public String userManagement;
    public String avatarUrl;
    public String avatarBoxUrl;
    public boolean fullNameModify;


    /**
     * Prefers phoneNo, falls back to phone, and returns "" otherwise; for example, phoneNo "" with
     * phone "123" gives "123".
     */
    public String getPhone() {
        if (!TextUtils.isEmpty(phoneNo)) {
            return phoneNo;
        } else if (!TextUtils.isEmpty(phone)) {
            return phone;
        } else {
            return "";
        }
    }

    /**
     * A null or empty gender gives "未设置", "1" gives "男", "0" gives "女", and any other value, such
     * as "2", is returned unchanged.
     */
    public String getGender() {
        if (TextUtils.isEmpty(gender)) {
            return "未设置";
        } else if ("1".equals(gender)) {
            return "男";
        } else if ("0".equals(gender)) {
            return "女";
        } else {
            return gender;
        }
    }
}
