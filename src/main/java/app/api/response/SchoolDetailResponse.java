package app.api.response;

import base.network.response.BaseResponse;
import app.data.bean.VideoCourseBean;

/**
 * The payload is a single VideoCourseBean, null until set.
 */
public class SchoolDetailResponse extends BaseResponse{
    public VideoCourseBean data;
}
