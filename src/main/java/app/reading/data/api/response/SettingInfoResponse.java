package app.reading.data.api.response;

import app.base.net.BaseResponse;

/**
 * No code reads this reply beyond the code and message.
 */
public class SettingInfoResponse extends BaseResponse {
}
