package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.CheckpointBean;
import app.data.bean.PageInfo;

public class CommentListResponse2 extends BaseResponse {

    public CommentListData data;

    /**
     * Pairs paging info with a CheckpointBean list that starts empty rather than null.
     */
    public static class CommentListData{
        public PageInfo paging;
        public List<CheckpointBean> list = new ArrayList<>();
    }
}
