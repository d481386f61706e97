package app.api.response;

import base.network.response.BaseResponse;
import app.data.bean.UserInfoBean;

/**
 * The payload is a single UserInfoBean with no default, so it is null until set.
 */
public class ClassDetailResponse extends BaseResponse{
    public UserInfoBean data;
}
