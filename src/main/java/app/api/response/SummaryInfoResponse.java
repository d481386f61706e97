/*
 * BaseResponse whose data payload is one RankUser.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.RankUser;

public class SummaryInfoResponse extends BaseResponse {

 public RankUser data;

}
