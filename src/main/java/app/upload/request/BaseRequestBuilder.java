/*
 * Generic fluent builder holding the URL, headers and params shared by upload requests. T is the
 * subclass type, so each setter returns that subclass for chaining.
 */
package app.upload.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 上传请求构建器基类，支持设置URL、参数和请求头
 */
public class BaseRequestBuilder<T extends BaseRequestBuilder> {
    public String url;

    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> params = new HashMap<>();

    public T addParam(String key, String value) {
        this.params.put(key, value);
        return (T) this;
    }

    public T setParams(Map<String, String> params) {
        // The caller's map replaces the built-in one and is kept by reference; after a null map,
        // addParam throws NullPointerException.
        this.params = params;
        return (T) this;
    }

    public T addHeader(String key, String value) {
        this.headers.put(key, value);
        return (T) this;
    }

    public T setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }
}
