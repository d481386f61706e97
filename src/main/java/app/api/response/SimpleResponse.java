package app.api.response;

import base.network.response.BaseResponse;

/**
 * Adds no fields of its own, so only BaseResponse members exist.
 */
public class SimpleResponse extends BaseResponse {
}
