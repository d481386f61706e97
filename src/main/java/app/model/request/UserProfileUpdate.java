/*
 * Builds a full profile-update body from the session user id plus the changed values, with every
 * other field copied from an existing source. getUpdateClass, getUpdateSchool and
 * getUpdateUserName take the new values as arguments and fill the rest from a UserInfoBean, so
 * even a single-field edit sends the whole profile. getUpdateRegisterUser copies every field from
 * a RegisterInfo. Each factory reads UserSession.getCurrentUser().userId, so each needs a non-null
 * current user.
 */
package app.model.request;

import app.config.UserSession;
import app.data.bean.RegisterInfo;
import app.data.bean.SchoolInfo;
import app.data.bean.UserInfoBean;

public class UserProfileUpdate{
    public String cityId;
    public String className;
    public String countyId;
    public String fullName;
    public String gradeName;
    public String provinceId;
    public String schoolId;
    public String schoolName;
    public String userId;

    public UserProfileUpdate(){

    }

    /**
     * The new class and grade come from the arguments. School, region ids and fullName are kept
     * from userInfoBean, which must be non-null because its fields are read directly.
     */
    public static UserProfileUpdate getUpdateClass(String className, String gradeName, UserInfoBean userInfoBean){
        UserProfileUpdate userProfileUpdate = new UserProfileUpdate();
        userProfileUpdate.className = className;
        userProfileUpdate.gradeName = gradeName;
        userProfileUpdate.userId = UserSession.getCurrentUser().userId;
        userProfileUpdate.schoolId = userInfoBean.schoolId;
        userProfileUpdate.schoolName = userInfoBean.schoolName;
        userProfileUpdate.userId = UserSession.getCurrentUser().userId;
        userProfileUpdate.provinceId = userInfoBean.provinceId;
        userProfileUpdate.cityId = userInfoBean.cityId;
        userProfileUpdate.countyId = userInfoBean.countyId;
        userProfileUpdate.fullName = userInfoBean.fullName;
        return userProfileUpdate;
    }

    /**
     * Maps RegisterInfo onto the body. school supplies the school id and name, province, city and
     * town supply the three region ids, and userName becomes fullName. school, province, city and
     * town must all be non-null because their fields are read directly.
     */
    public static UserProfileUpdate getUpdateRegisterUser(RegisterInfo registerInfo){
        UserProfileUpdate userProfileUpdate = new UserProfileUpdate();
        userProfileUpdate.userId = UserSession.getCurrentUser().userId;
        SchoolInfo schoolInfo = registerInfo.school;
        userProfileUpdate.schoolId = schoolInfo.id;
        userProfileUpdate.schoolName = schoolInfo.name;
        userProfileUpdate.provinceId = registerInfo.province.id;
        userProfileUpdate.cityId = registerInfo.city.id;
        userProfileUpdate.countyId = registerInfo.town.id;
        userProfileUpdate.className = registerInfo.className;
        userProfileUpdate.gradeName = registerInfo.gradeName;
        userProfileUpdate.fullName = registerInfo.userName;
        return userProfileUpdate;
    }

    /**
     * Parameter order is province, city, county. Class, grade and name come from userInfoBean.
     */
    public static UserProfileUpdate getUpdateSchool(String provinceId, String cityId, String countyId, String schoolId, String schooName, UserInfoBean userInfoBean){
        // Unlike the other factories that read a UserInfoBean, this one takes the region ids from
        // its arguments, so a school change also replaces the province, city and county.
        UserProfileUpdate userProfileUpdate = new UserProfileUpdate();
        userProfileUpdate.schoolId = schoolId;
        userProfileUpdate.schoolName = schooName;
        userProfileUpdate.userId = UserSession.getCurrentUser().userId;
        userProfileUpdate.provinceId = provinceId;
        userProfileUpdate.cityId = cityId;
        userProfileUpdate.countyId = countyId;
        userProfileUpdate.className = userInfoBean.className;
        userProfileUpdate.gradeName = userInfoBean.gradeName;
        userProfileUpdate.fullName = userInfoBean.fullName;
        return userProfileUpdate;
    }

    /**
     * Replaces only fullName. Class, grade, school and region ids are carried over from
     * userInfoBean, which must be non-null.
     */
    public static UserProfileUpdate getUpdateUserName(String fullName, UserInfoBean userInfoBean){
        UserProfileUpdate userProfileUpdate = new UserProfileUpdate();
        userProfileUpdate.fullName = fullName;
        userProfileUpdate.userId = UserSession.getCurrentUser().userId;
        userProfileUpdate.className = userInfoBean.className;
        userProfileUpdate.gradeName = userInfoBean.gradeName;
        userProfileUpdate.schoolId = userInfoBean.schoolId;
        userProfileUpdate.schoolName = userInfoBean.schoolName;
        userProfileUpdate.userId = UserSession.getCurrentUser().userId;
        userProfileUpdate.provinceId = userInfoBean.provinceId;
        userProfileUpdate.cityId = userInfoBean.cityId;
        userProfileUpdate.countyId = userInfoBean.countyId;
        return userProfileUpdate;
    }
}
