package app.base.common.net.response;

import app.base.net.BaseResponse;

/**
 * A reply's code and message, tagged with the action that succeeded so the view can tell the
 * results of one presenter apart.
 */
public class ResultEvent extends BaseResponse {
    public String type;
}
