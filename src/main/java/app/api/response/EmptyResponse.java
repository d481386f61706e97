/*
 * BaseResponse subclass that declares no fields of its own.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class EmptyResponse extends BaseResponse {

}
