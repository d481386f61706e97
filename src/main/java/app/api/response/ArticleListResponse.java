/*
 * Response carrying one page of UserReadRanking entries together with PageInfo paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.UserReadRanking;

public class ArticleListResponse extends BaseResponse {
    public ArticleListData data;
    public static class ArticleListData{
        public PageInfo paging;
        /**
         * Starts as an empty ArrayList rather than null when constructed.
         */
        public List<UserReadRanking> list = new ArrayList<>();
    }
}
