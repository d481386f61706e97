/*
 * Response whose data is a DailyReadStat list, empty rather than null on construction.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import reading.task.model.DailyReadStat;

public class BookSummaryListResponse extends BaseResponse {
    public List<DailyReadStat> data = new ArrayList<>();
}
