package app.base.core.data.bean;

import app.base.net.BaseResponse;

/**
 * A reply's code and message, tagged with the event that succeeded.
 */
public class ActionResponse extends BaseResponse {
    public String event;
}
