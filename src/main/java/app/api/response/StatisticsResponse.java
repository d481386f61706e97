/*
 * Response whose data is a single StatisticsInfo.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.StatisticsInfo;

public class StatisticsResponse extends BaseResponse {
    public StatisticsInfo data;

}
