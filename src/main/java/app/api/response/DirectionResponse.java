/*
 * Response holding a DirectionChoice list and a choiceBookNum count.
 */
package app.api.response;

import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.DirectionChoice;

public class DirectionResponse extends BaseResponse{
    public DirectionData data;
    public static class DirectionData{
        /**
         * No initializer, so null until assigned.
         */
        public List<DirectionChoice> directionList;
        public int choiceBookNum;
    }
}
