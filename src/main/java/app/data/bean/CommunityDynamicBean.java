/*
 * Public-field record of a community post with its author and attachments, which are nested as two
 * static classes.
 */
package app.data.bean;

import java.util.List;

public class CommunityDynamicBean {

    public String id;
    public String dynamicContent;
    public String dynamicTitle;
    public String updateTime;
    public DynamicUserBean user;
    /**
     * Not initialized, so it is null until assigned.
     */
    public List<DynamicAttachmentBean> attachments;

    public static class DynamicUserBean {
        public String id;
        public String fullName;
        public String className;
        public String schoolName;
        public String avatarUrl;
    }

    public static class DynamicAttachmentBean {
        public String id;
        public String url;
    }

}
