/*
 * Pairs a DynamicRequest with a list of ReadThoughtsImageBean images, the same shape
 * CommunityCommentBean and TopicTalkBean use with other request types.
 */
package app.data.bean;

import app.model.request.DynamicRequest;
import java.util.ArrayList;
import java.util.List;

public class ReadThoughtsFormBean {
    private DynamicRequest readThoughts;
    /**
     * Starts empty; the setter and the two-argument constructor store the caller's list itself,
     * including null.
     */
    private List<ReadThoughtsImageBean> imgList = new ArrayList<>();

    public ReadThoughtsFormBean() {
    }

    public List<ReadThoughtsImageBean> getImgList() {
        return imgList;
    }

    public DynamicRequest getReadThoughts() {
        return readThoughts;
    }

    public void setImgList(List<ReadThoughtsImageBean> imgList) {
        this.imgList = imgList;
    }

    public void setReadThoughts(DynamicRequest readThoughts) {
        this.readThoughts = readThoughts;
    }

    public ReadThoughtsFormBean(DynamicRequest readThoughts, List<ReadThoughtsImageBean> imgList) {
        this.readThoughts = readThoughts;
        this.imgList = imgList;
    }
}
