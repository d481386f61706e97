/*
 * Base for upload requests. A subclass supplies the body, and upload wraps it in
 * ProgressRequestBody and sends it with the URL and params through HttpClient2, mapping the result
 * onto a ResultCallback.
 */
package app.upload.request;

import app.cache.callback.ResultCallback;
import app.cache.http.HttpClient2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：上传请求的基类，用于定义上传请求的基本属性和行为
 */
public abstract class BaseUploadRequest {
    public String url;
    public Map<String, String> headers;
    public Map<String, String> params;

    public abstract RequestBody buildRequestBody();

    /**
     * 异步执行上传
     *
     * @param callback 上传结果回调
     */
    public void upload(final ResultCallback callback) {
        // Checked before any body is built, so a null callback sends nothing.
        if (callback == null)
            throw new IllegalArgumentException("UploadCallback can not be null");
        RequestBody requestBody = buildRequestBody();

        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);

        HttpClient2.getInstance().requestAsync(url, progressRequestBody, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach onFinish as the exception's text.
                callback.onFinish(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed response is closed here because its body is never read; code 500, for
                // example, yields "Unexpected response code 500".
                if (null == response || !response.isSuccessful()) {
                    if (null != response) {
                        response.close();
                    }
                    callback.onFinish(null == response ? "Empty response" : "Unexpected response code " + response.code());
                    return;
                }
                // On success onError receives the body text; string() reads the whole body and
                // closes it.
                callback.onError(response.body().string());
            }
        });
    }
}
