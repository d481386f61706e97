/*
 * Extends BaseResponse with one untyped object slot and one string.
 */
package app.data.bean;

import app.base.net.BaseResponse;

public class ParamHolder extends BaseResponse {

    public Object obj1;

    public String s;

}
