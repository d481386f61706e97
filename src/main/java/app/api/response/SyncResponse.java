/*
 * BaseResponse whose data payload is one ResourceCheckpointBean.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.ResourceCheckpointBean;

public class SyncResponse extends BaseResponse {

 public ResourceCheckpointBean data;

}
