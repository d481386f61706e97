/*
 * Data payload is a list of CheckpointStat, created empty on construction.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.CheckpointStat;

import java.util.ArrayList;
import java.util.List;

public class ProgressListResponse extends BaseResponse {

 public List<CheckpointStat> data = new ArrayList<>();

}
