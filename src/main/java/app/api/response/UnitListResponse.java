/*
 * Data payload is a list of ChannelItem, created empty on construction.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class UnitListResponse extends BaseResponse {

  public List<ChannelItem> data = new ArrayList<>();

}
