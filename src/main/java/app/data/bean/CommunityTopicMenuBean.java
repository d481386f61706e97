/*
 * Holds a community id, a topic id and three boolean flags named delete, top and good, set through
 * the five-argument constructor or the setters and printed by toString.
 */
package app.data.bean;

public class CommunityTopicMenuBean {

    /**
     * All three flags default to false when the no-argument constructor is used.
     */
    private boolean delete;
    private boolean top;
    private boolean good;

    private String communityId;
    private String topicId;

    public CommunityTopicMenuBean() {
    }

    public String getCommunityId() {
        return communityId;
    }

    public boolean getDelete() {
        return delete;
    }

    public boolean getGood() {
        return good;
    }

    public boolean getTop() {
        return top;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        // Strings are quoted and booleans are bare, e.g. communityId='c1', topicId='null',
        // delete=false.
        return "CommunityTopicMenuBean{" +
                "communityId='" + communityId + '\'' +
                ", topicId='" + topicId + '\'' +
                ", delete=" + delete +
                ", top=" + top +
                ", good=" + good +
                '}';
    }

    /**
     * Arguments take the ids first, then delete, top and good, the same order toString prints them
     * in.
     */
    public CommunityTopicMenuBean(String communityId, String topicId, boolean delete, boolean top, boolean good) {
        this.communityId = communityId;
        this.topicId = topicId;
        this.delete = delete;
        this.top = top;
        this.good = good;
    }
}
