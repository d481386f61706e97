/*
 * Pairs a CommunityPostRequest with the images attached to it, through getters, setters and two
 * constructors.
 */
package app.data.bean;

import app.model.request.CommunityPostRequest;
import java.util.ArrayList;
import java.util.List;

public class CommunityCommentBean {

    private CommunityPostRequest communityComment;
    /**
     * Starts empty; setImgList and the two-argument constructor replace it with the caller's list
     * itself, so later changes to that list show here, and passing null leaves it null.
     */
    private List<ReadThoughtsImageBean> imgList = new ArrayList<>();

    public CommunityCommentBean() {
    }

    public CommunityPostRequest getCommunityComment() {
        return communityComment;
    }

    public List<ReadThoughtsImageBean> getImgList() {
        return imgList;
    }

    public void setCommunityComment(CommunityPostRequest communityComment) {
        this.communityComment = communityComment;
    }

    public void setImgList(List<ReadThoughtsImageBean> imgList) {
        this.imgList = imgList;
    }

    public CommunityCommentBean(CommunityPostRequest communityComment, List<ReadThoughtsImageBean> imgList) {
        this.communityComment = communityComment;
        this.imgList = imgList;
    }
}
