package app.pay.model;

/**
 * 请求返回的错误信息
 */
public class ErrorResult {

    /**
     * 状态码
     */
    public int code;

    /**
     * 错误描述
     */
    public String message;
}
