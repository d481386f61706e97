/*
 * BaseResponse whose data payload is a StatisticsInfo object.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.StatisticsInfo;

public class ResultDataResponse extends BaseResponse {

 public StatisticsInfo data;

}
