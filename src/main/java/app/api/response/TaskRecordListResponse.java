/*
 * Wraps a list of NamedItem entries that is null until assigned.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.NamedItem;

import java.util.List;

public class TaskRecordListResponse extends BaseResponse {

  public TaskRecordListData data;

  public static class TaskRecordListData {
    public List<NamedItem> list;
  }

}
