/*
 * Response whose data is a single String, null until set.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class TextResponse extends BaseResponse {
    public String data;
}
