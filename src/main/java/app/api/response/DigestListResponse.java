/*
 * Data payload is a bare list of CheckpointItem, empty on construction rather than null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.CheckpointItem;

import java.util.ArrayList;
import java.util.List;

public class DigestListResponse extends BaseResponse {

  public List<CheckpointItem> data = new ArrayList<>();

}
