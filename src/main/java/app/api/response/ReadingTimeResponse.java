/*
 * Response holding an int position beside data, which carries a companyId, long begin and end
 * times and remainDays.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ReadingTimeResponse extends BaseResponse{
    public int position;
    public ReadingTimeData data;

    public static class ReadingTimeData{
        public String companyId;
        public long beginTime;
        public int remainDays;
        public long endTime;
    }
}
