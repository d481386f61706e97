/*
 * Response whose data is a single EvaluationInfoBean.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.EvaluationInfoBean;

public class ScoreResponse extends BaseResponse{
    public EvaluationInfoBean data;
}
