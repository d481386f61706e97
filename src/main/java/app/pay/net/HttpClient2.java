/*
 * Wraps one shared OkHttpClient behind a lazily created singleton, offering async GET, JSON POST
 * and header-carrying POST plus one blocking GET. The client must be supplied through setClient
 * first. getAsync, getSync and postJson dereference it directly, while postForm sends nothing when
 * it is null.
 */
package app.pay.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpClient2 {

    private OkHttpClient client;


    /**
     * The holder class initializes on the first getInstance call, and JVM class initialization
     * creates the instance exactly once across threads.
     */
    public static class InstanceHolder {
        private static final HttpClient2 instance = new HttpClient2();

        private InstanceHolder() {}

        public static HttpClient2 getInstance() {
            return instance;
        }
    }

    public static HttpClient2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public void getAsync(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }


    public Response getSync(String url) {
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            // peekBody reads a buffered copy, so the caller can still consume the returned
            // response's body; an IOException leaves the result null.
            System.out.println(response.peekBody(Long.MAX_VALUE).string());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    public void postForm(String url, RequestBody body, Map<String, String> paramsMap, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        // Map entries become request headers, not form fields, and headers() replaces any headers
        // already on the builder.
        if (paramsMap != null && paramsMap.size() > 0) {
            Headers.Builder param = new Headers.Builder();
            for (String m : paramsMap.keySet()) {
                param.add(m, paramsMap.get(m));
            }
            builder.headers(param.build());
        }
        if (client != null)
            client.newCall(builder.build()).enqueue(callback);

    }

    public void postJson(String url, String json, Callback callback) {
        String JSON = "application/json; charset=utf-8";
        MediaType JSON_TYPE = MediaType.parse(JSON);
        RequestBody requestBody = RequestBody.create(JSON_TYPE, json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }
}
