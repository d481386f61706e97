/*
 * Holder whose data is a CheckpointRefBean; it does not extend BaseResponse.
 */
package app.api.response;

import app.data.bean.CheckpointRefBean;

public class ReportResponse2 {
    public CheckpointRefBean data;
}
