/*
 * Response pairing a page of CharIndexItem entries and paging with an int type and a String chars
 * list held outside data.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import d.n.a.e.widget.CharIndexItem;
import app.data.bean.PageInfo;

public class ReadingRecordPageResponse extends BaseResponse {
    public ReadingRecordPage data;
    public int type;
    /**
     * Empty on construction, while data.list starts null.
     */
    public List<String> chars = new ArrayList<>();

    public static class ReadingRecordPage {
        public List<CharIndexItem> list;
        public PageInfo paging;
    }
}
