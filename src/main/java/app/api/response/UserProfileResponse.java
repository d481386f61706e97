/*
 * Carries a user's profile: names, avatar and avatar frame URLs, class, grade, school, phone
 * number and gender, all as strings.
 */
package app.api.response;

import app.base.net.BaseResponse;

/**
 *
 *  用户资料
 */
public class UserProfileResponse extends BaseResponse {

  public UserProfileData data;

  public static class UserProfileData {
    public String userId;
    public String userName;
    public String avatarUrl;
    public String className;
    public String avatarBoxUrl;

    public String gradeName;
    public String schoolName;
    public String fullName;
    public String phoneNo;
    public String gender;
  }
}
