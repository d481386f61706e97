/*
 * Pairs a CommunityPost with a list of ReadThoughtsImageBean images through getters, setters and
 * two constructors.
 */
package app.data.bean;

import app.model.request.CommunityPost;
import java.util.ArrayList;
import java.util.List;

public class TopicTalkBean {

    private CommunityPost requestCommunityTopicTalk;
    /**
     * Starts empty; setImgList and the two-argument constructor store the caller's list itself, so
     * passing null leaves getImgList returning null.
     */
    private List<ReadThoughtsImageBean> imgList = new ArrayList<>();

    public TopicTalkBean() {
    }

    public List<ReadThoughtsImageBean> getImgList() {
        return imgList;
    }

    public CommunityPost getRequestCommunityTopicTalk() {
        return requestCommunityTopicTalk;
    }

    public void setImgList(List<ReadThoughtsImageBean> imgList) {
        this.imgList = imgList;
    }

    public void setRequestCommunityTopicTalk(CommunityPost requestCommunityTopicTalk) {
        this.requestCommunityTopicTalk = requestCommunityTopicTalk;
    }

    public TopicTalkBean(CommunityPost requestCommunityTopicTalk, List<ReadThoughtsImageBean> imgList) {
        this.requestCommunityTopicTalk = requestCommunityTopicTalk;
        this.imgList = imgList;
    }
}
