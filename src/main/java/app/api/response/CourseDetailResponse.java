package app.api.response;

import base.network.response.BaseResponse;
import app.data.bean.VideoCheckpointBean;

/**
 * The payload is a single VideoCheckpointBean, null until set.
 */
public class CourseDetailResponse extends BaseResponse{
    public VideoCheckpointBean data;
}
