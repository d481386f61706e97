/*
 * One page of ReadingNote entries with paging; new instances hold an empty list and null paging.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.ReadingNote;

import java.util.ArrayList;
import java.util.List;

public class PagedReadingResponse extends BaseResponse {

  public PagedReadingData data;

  public static class PagedReadingData {
    public List<ReadingNote> list = new ArrayList<>();

    public PageInfo paging;
  }

}
