/*
 * Response carrying one page of ScaleQuestion entries with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.ScaleQuestion;

public class FriendListResponse extends BaseResponse {
    public FriendListData data;
    public static class FriendListData{
        public PageInfo paging;
        /**
         * Starts as an empty ArrayList.
         */
        public List<ScaleQuestion> list = new ArrayList<>();
    }
}
