/*
 * String-data response with helpers that read the inherited code: isSuccess tests for
 * CODE_SUCCESS, and getNotice maps each of the four codes to a message.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ResultCodeResponse extends BaseResponse {

    public static final int CODE_NOT_COMPLETE = 303;
    public static final int CODE_EXISTS = 304;
    public static final int CODE_NOT_FOUND = 305;
    public static final int CODE_SUCCESS = 306;

    public String data;

    /**
     * True only for 306; the other three codes all count as failure.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public String getNotice() {
        if (code == CODE_SUCCESS) {
            return "提交成功";
        } else if (code == CODE_NOT_COMPLETE) {
            return "有题组没答完";
        } else if (code == CODE_EXISTS) {
            return "已提交测评";
        } else if (code == CODE_NOT_FOUND) {
            return "没找到评测";
        }
        // Any other code, such as 200, falls through to an empty string.
        return "";
    }
}
