/*
 * Response holding a title, content text and a ReadSpeedTip list.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import reading.task.model.ReadSpeedTip;

public class NoticeResponse extends BaseResponse{
    public NoticeData data;
    public static class NoticeData{
        public String title;
        public String content;
        /**
         * Starts as an empty ArrayList.
         */
        public List<ReadSpeedTip> list = new ArrayList<>();
    }
}
