package app.api.response;

import base.network.response.BaseResponse;

/**
 * data is a raw string and is null until set.
 */
public class TextResponse extends BaseResponse {
    public String data;
}
