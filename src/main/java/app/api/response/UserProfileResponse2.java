/*
 * Response whose data is a single CheckpointProgress.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.CheckpointProgress;

public class UserProfileResponse2 extends BaseResponse{
    public CheckpointProgress data;
}
