/*
 * Response whose data holds one long pushEndTime, 0 until set.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class PushTimeResponse extends BaseResponse {
    public PushTimeData data;

    public static class PushTimeData{
        public long pushEndTime;
    }
}
