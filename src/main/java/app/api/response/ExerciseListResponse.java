/*
 * Response carrying one page of GiftItem2 entries with paging, plus an int type held beside data.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.GiftItem2;
import app.data.bean.PageInfo;

public class ExerciseListResponse extends BaseResponse {
    public ExerciseListData data;
    public int type;

    public static class ExerciseListData {
        public PageInfo paging;
        /**
         * Empty ArrayList until replaced.
         */
        public List<GiftItem2> list = new ArrayList<>();
    }
}
