/*
 * Response whose data holds three int counters, each 0 until set.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ClockInResponse2 extends BaseResponse{
    public ClockInData data;

    public static class ClockInData {
        public int status;  //打卡状态
        public int continuityClockDay;  //连续打卡天数
        public int accumulativeClockDay;    //累计打卡天数
    }
}
