/*
 * Holds the parsed login reply: the base response plus a data object whose event carries the
 * user's profile, school, token, group memberships and authorities.
 */
package app.api.response;

import java.util.ArrayList;

import app.base.net.BaseResponse;

/**
 * The login reply: the signed-in user in data.event.
 */
public class GroupData extends BaseResponse {
    public LoginData data;

    /**
     * The nested types are static, so they can be created without an enclosing GroupData instance.
     */
    public static class LoginData {
        public EventInfo event;
    }

    public static class EventInfo {
        public String avatarUrl;
        public String avatarBoxUrl;
        public long currentDate;
        public String enterTime;
        public boolean firstLanding;
        public String fullname;
        public int gender;
        public String groupId;
        public ArrayList<GroupInfo> groups;
        public int isValid;
        public String schoolId;
        public String schoolLogoUrl;
        public String schoolName;
        public String subject;
        public String token;
        public String userId;
        public int userManagement;
        public String username;
        /**
         * Starts as an empty list, unlike groups, which stays null until it is assigned.
         */
        public ArrayList<String> webAuthorities = new ArrayList<>();
        public int xd;
    }

    public static class GroupInfo {
        public String groupId;
        public String groupName;
    }
}
