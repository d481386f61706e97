/*
 * Process-wide HTTP helper around OkHttp, created lazily by the nested holder class on the first
 * getInstance call. getSync, requestAsync and postJsonAsync use the client injected through
 * setClient, so setClient must run first. requestAsync silently skips when no client is set, while
 * the other two would throw. getAsync instead builds a new client through createClient on each
 * call. That client's network interceptor adds cache, connection and authorization headers, taking
 * the token from the static authToken.
 */
package app.cache.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * 与网络连接的类
 */
public class HttpClient2 {
  public static String authToken;

  private OkHttpClient client;

  public static HttpClient2 getInstance() {
    return InstanceHolder.getInstance();
  }

  public static OkHttpClient createClient() {
    return new OkHttpClient.Builder()
        .hostnameVerifier(SslUtils.createHostnameVerifier())
        .addNetworkInterceptor(createHeaderInterceptor())
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build();
  }

  /**
   * 设置身份信息
   */
   private static Interceptor createHeaderInterceptor() {

    Interceptor interceptor =
        new Interceptor() {
          @Override
          public Response intercept(Interceptor.Chain chain) throws IOException {
            // Runs for each network request, so the header value is "public, max-age=5" and
            // authToken is read at the moment of each call.
            String cacheControl = "public, max-age=" + 5;
            Request.Builder builder = chain.request().newBuilder();
            builder.url(chain.request().url()).removeHeader("Pragma")
                .addHeader("Cache-Control", cacheControl)
                .addHeader("Connection", "close")
                .addHeader("authorization", authToken)
                .build();
            return chain.proceed(builder.build());
          }
        };
    return interceptor;
  }

  public void getAsync(String url, Callback callback) {
    Request request = new Request.Builder()
        .url(url)
        .build();
    // A fresh client per call, so its connection pool and settings are not shared with the
    // injected client.
    createClient().newCall(request).enqueue(callback);
  }

  public Response getSync(String url) {
    Request request = new Request.Builder()
        .url(url)
        .build();
    Response result = null;
    Call call = client.newCall(request);
    try {
      result = call.execute();
      // peekBody buffers the whole body without consuming it, so the caller can still read the
      // result's body. On IOException the method returns null.
      System.out.println(result.peekBody(Long.MAX_VALUE).string());
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 发送业务请求
   *
   * @param url      请求url
   * @param callback 回调函数
   */
  public void requestAsync(String url, RequestBody requestBody, Map<String, String> headers,
      Callback callback) {
    Request.Builder builder = new Request.Builder()
        .url(url)
        .post(requestBody);
    // A non-empty map replaces the request's headers with exactly these entries; a null or empty
    // map adds none.
    if (headers != null && headers.size() > 0) {
      Headers.Builder headerbuilder = new Headers.Builder();
      for (String key : headers.keySet()) {
        headerbuilder.add(key, headers.get(key));
      }
      builder.headers(headerbuilder.build());
    }
    if (client != null) {
      client.newCall(builder.build()).enqueue(callback);
    }
  }

  public void postJsonAsync(String url, String json, Callback callback) {
    // The JSON body is sent with a UTF-8 charset.
    RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
    Request request = new Request.Builder()
        .url(url)
        .post(formBody)
        .build();
    client.newCall(request).enqueue(callback);
  }

  public void setClient(OkHttpClient client) {
    this.client = client;
  }

  public static class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded, which happens on the first getInstance call; JVM
     * class initialization runs this only once.
     */
    private static final HttpClient2 INSTANCE = new HttpClient2();

    private InstanceHolder() {

    }

    public static HttpClient2 getInstance() {
      return INSTANCE;
    }
  }
}
