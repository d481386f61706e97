/*
 * Response whose data holds a single long times value, 0 until set.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ReadingDurationResponse extends BaseResponse {
    public ReadingDurationData data;

    public static class ReadingDurationData {
        public long times;
    }
}
