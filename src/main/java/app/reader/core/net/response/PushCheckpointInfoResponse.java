package app.reader.core.net.response;

import app.base.net.BaseResponse;

/**
 * The reply of getPushCheckpointInfo; no code reads it beyond the code and message.
 */
public class PushCheckpointInfoResponse extends BaseResponse {
}
