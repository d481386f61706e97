/*
 * Holds the signed-in user's profile as public fields, with plain getters and setters. The only
 * derived state is gradeName and className. setGradeAndClass splits them out of the first group's
 * name whenever groups is set through the full constructor or setGroups. Assigning the public
 * groups field directly, or using the empty constructor, leaves them untouched. Role checks look
 * for fixed authority strings in webAuthorities, and needCompleteInfo compares the school name
 * with one fixed value.
 */
package app.user.data;

import android.text.TextUtils;

import app.api.response.GroupData;

import java.util.ArrayList;

public class UserInfo {


    public String avatarUrl = "";//头像
    public String avatarBoxUrl = "";//头像底框
    public long currentDate;//站内时间
    public String enterTime;//入学时间
    public boolean firstLanding;//是否首次登录
    public String fullname;//姓名
    public int gender;
    public String groupId;
    public ArrayList<GroupData.GroupInfo> groups;//班级列表
    public int isValid;//账号是否有效
    public String schoolId;//学校id
    public String schoolLogoUrl;//学校校徽
    public String schoolName;//学校名称
    public String subject;//学科
    public String token = "";
    public String userId;
    public int userManagement;
    public String username;//登陆用户名
    public ArrayList<String> webAuthorities;//用户角色信息，老师学生等
    public int xd;

    /**
     * Both names are derived from the first group's name and have no setter of their own. They are
     * empty strings when no grade or class can be read.
     */
    public String gradeName;//年级
    public String className;//班级

    /**
     * Both names are reset first so stale values never outlive a new list, and then only
     * groups.get(0) is read. A null list, an empty list or a blank first name leaves both empty.
     */
    private void setGradeAndClass(ArrayList<GroupData.GroupInfo> groups) {
        gradeName = "";
        className = "";
        if (groups != null && groups.size() > 0) {
            String groupName = groups.get(0).groupName;
            if (TextUtils.isEmpty(groupName))
                return;
            // When "年级" is present, the grade is the text before it plus the marker, and the class
            // is the remainder only if "班" also appears. "三年级二班" gives grade "三年级" and class "二班",
            // while "三年级" gives grade "三年级" and an empty class. Without "年级", a name such as "二班"
            // becomes the whole class and the grade stays empty.
            if (groupName.contains("年级")) {
                gradeName = groupName.split("年级")[0] + "年级";
                if (groupName.contains("班"))
                    className = groupName.split("年级")[1];
            }else if(groupName.contains("班"))
                className = groupName;
        }
    }

    /**
     * Leaves groups, webAuthorities, gradeName and className null until they are assigned.
     */
    public UserInfo() {
    }

    public UserInfo(String avatarUrl, String avatarBoxUrl, long currentDate,
                    String enterTime, boolean firstLanding, String fullname,
                    int gender, String groupId, ArrayList<GroupData.GroupInfo> groups,
                    int isValid, String schoolId, String schoolLogoUrl, String schoolName,
                    String subject, String token, String userId, int userManagement,
                    String username, ArrayList<String> webAuthorities, int xd) {
        this.avatarUrl = avatarUrl;
        this.avatarBoxUrl = avatarBoxUrl;
        this.currentDate = currentDate;
        this.enterTime = enterTime;
        this.firstLanding = firstLanding;
        this.fullname = fullname;
        this.gender = gender;
        this.groupId = groupId;
        this.groups = groups;
        // Runs after groups is stored, so the derived names match the list just given.
        setGradeAndClass(groups);
        this.isValid = isValid;
        this.schoolId = schoolId;
        this.schoolLogoUrl = schoolLogoUrl;
        this.schoolName = schoolName;
        this.subject = subject;
        this.token = token;
        this.userId = userId;
        this.userManagement = userManagement;
        this.username = username;
        this.webAuthorities = webAuthorities;
        this.xd = xd;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getFullname() {
        return fullname;
    }

    public int getGender() {
        return gender;
    }

    public String getGroupId() {
        return groupId;
    }

    public ArrayList<GroupData.GroupInfo> getGroups() {
        return groups;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolLogoUrl() {
        return schoolLogoUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSubject() {
        return subject;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserManagement() {
        return userManagement;
    }

    public String getUsername() {
        return username;
    }

    public ArrayList<String> getWebAuthorities() {
        return webAuthorities;
    }

    public int getXd() {
        return xd;
    }

    public boolean isFirstLanding() {
        return firstLanding;
    }

    /**
     * 是老师
     */
    public boolean isTea() {
        // Each role check needs webAuthorities to be non-null, otherwise contains throws a
        // NullPointerException. The match is exact and case-sensitive.
        return webAuthorities.contains("ROLE_Teacher");
    }

    /**
     * 是学生
     */
    public boolean isStu() {
        // Roles do not exclude each other: a list holding both strings makes isTea and isStu both
        // true.
        return webAuthorities.contains("ROLE_Student");
    }

    /**
     * 是读书会用户
     */
    public boolean isReadClub() {
        return webAuthorities.contains("ROLE_ReadClub");
    }

    public boolean needCompleteInfo() {
        // The test is exact equality, so any other school name, or null, returns false.
        if ("书香阅读".equals(schoolName)) {
            //是阅读平台学生
            return true;
        } else {
            return false;
        }
    }


    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setFirstLanding(boolean firstLanding) {
        this.firstLanding = firstLanding;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroups(ArrayList<GroupData.GroupInfo> groups) {
        this.groups = groups;
        // Recomputes the derived names on every call, and a null list clears them to empty
        // strings.
        setGradeAndClass(groups);
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolLogoUrl(String schoolLogoUrl) {
        this.schoolLogoUrl = schoolLogoUrl;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserManagement(int userManagement) {
        this.userManagement = userManagement;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWebAuthorities(ArrayList<String> webAuthorities) {
        // No derived state depends on this list, but the role checks read it directly.
        this.webAuthorities = webAuthorities;
    }

    public void setXd(int xd) {
        this.xd = xd;
    }

    @Override
    public String toString() {
        // Prints every field, including token and the derived gradeName and className.
        return "DBUser{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", avatarBoxUrl='" + avatarBoxUrl + '\'' +
                ", currentDate=" + currentDate +
                ", enterTime='" + enterTime + '\'' +
                ", firstLanding=" + firstLanding +
                ", fullname='" + fullname + '\'' +
                ", gender=" + gender +
                ", groupId='" + groupId + '\'' +
                ", groups=" + groups +
                ", isValid=" + isValid +
                ", schoolId='" + schoolId + '\'' +
                ", schoolLogoUrl='" + schoolLogoUrl + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", subject='" + subject + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", userManagement=" + userManagement +
                ", username='" + username + '\'' +
                ", webAuthorities=" + webAuthorities +
                ", xd=" + xd +
                ", gradeName='" + gradeName + '\'' +
                ", className='" + className + '\'' +
                '}';
    }
}
