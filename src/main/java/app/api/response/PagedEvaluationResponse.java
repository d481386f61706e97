/*
 * One page of ReadTaskSummary entries plus paging info; a new data object has an empty list and
 * null paging.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.ReadTaskSummary;

import java.util.ArrayList;
import java.util.List;

public class PagedEvaluationResponse extends BaseResponse {

  public PagedEvaluationData data;

  public static class PagedEvaluationData {
    public List<ReadTaskSummary> list = new ArrayList<>();

    public PageInfo paging;
  }

}
