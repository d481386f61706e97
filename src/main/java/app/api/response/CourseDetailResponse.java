/*
 * Response whose data is a single VideoCheckpointBean.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.VideoCheckpointBean;

public class CourseDetailResponse extends BaseResponse{
    public VideoCheckpointBean data;
}
