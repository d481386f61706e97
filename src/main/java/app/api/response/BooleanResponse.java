/*
 * Response whose data is a single boolean, false until set.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class BooleanResponse extends BaseResponse {
    public boolean data;
}
