/*
 * Response whose data is a single UserInfoBean.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.UserInfoBean;

public class ClassDetailResponse extends BaseResponse{
    public UserInfoBean data;
}
