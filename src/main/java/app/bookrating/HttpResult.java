/*
 * Mutable request outcome that a task fills and hands to its callback.
 */
package app.bookrating;

/**
 * HTTP请求结果类
 */
public class HttpResult {
    public boolean success;  // 请求是否成功
    public Object data;      // 响应的原始数据

    public HttpResult() {
        this.success = false;
        this.data = null;
    }
}
