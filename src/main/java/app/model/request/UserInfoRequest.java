/*
 * Request body of user account fields as public strings; the one-argument form carries only gender
 * and id.
 */
package app.model.request;

import app.config.UserSession;

public class UserInfoRequest{
    public String gender;
    public String id;
    public String classIds;
    public String fullname;
    public String newPassword;
    public String password;
    public String schoolId;
    public String username;

    public UserInfoRequest(){

    }

    /**
     * Sets gender and the session user's id, which requires a non-null current user, and
     * explicitly nulls every other field, so the result carries only those two values.
     */
    public UserInfoRequest(String gender){
        this.gender = gender;
        this.id = UserSession.getCurrentUser().userId;
        this.classIds = null;
        this.fullname = null;
        this.newPassword = null;
        this.password = null;
        this.schoolId = null;
        this.username = null;
    }
}
