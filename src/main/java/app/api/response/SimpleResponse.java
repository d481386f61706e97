/*
 * Subclass of BaseResponse that adds no members.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class SimpleResponse extends BaseResponse {
}
