/*
 * Response whose data is a single VideoCourseBean.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.VideoCourseBean;

public class SchoolDetailResponse extends BaseResponse{
    public VideoCourseBean data;
}
