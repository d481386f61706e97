package app.cache.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k.c0;
import k.d0;
import k.e0;
import k.e_2;
import k.f_2;
import k.u;
import k.w;
import k.x;
import k.z;

/**
 * 与网络连接的类
 */
public class HttpClient2 {
  public static String authToken;

  private z client;

  public static HttpClient2 getInstance() {
    return InstanceHolder.getInstance();
  }

  public static z createClient() {
    return new z.b_2()
        .t(SslUtils.createHostnameVerifier())
        .b(createHeaderInterceptor())
        .i(20, TimeUnit.SECONDS)
        .C(20, TimeUnit.SECONDS)
        .J(20, TimeUnit.SECONDS)
        .E(true)
        .d();
  }

  /**
   * 设置身份信息
   */
   private static w createHeaderInterceptor() {

    w interceptor =
        new w() {
          @Override
          public e0 a(w.a_2 chain) throws IOException {
            String cacheControl = "public, max-age=" + 5;
            c0.a_2 builder = chain.request().h();
            builder.s(chain.request().k()).n("Pragma")
                .a("Cache-Control", cacheControl)
                .a("Connection", "close")
                .a("authorization", authToken)
                .b();
            return chain.e(builder.b());
          }
        };
    return interceptor;
  }

  public void getAsync(String url, f_2 callback) {
    c0 request = new c0.a_2()
        .q(url)
        .b();
    createClient().a(request).B(callback);
  }

  public e0 getSync(String url) {
    c0 request = new c0.a_2()
        .q(url)
        .b();
    e0 result = null;
    e_2 call = client.a(request);
    try {
      result = call.execute();
      System.out.println(result.c().string());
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
  public void requestAsync(String url, d0 requestBody, Map<String, String> headers,
      f_2 callback) {
    c0.a_2 builder = new c0.a_2()
        .q(url)
        .l(requestBody);
    if (headers != null && headers.size() > 0) {
      u.a_2 headerbuilder = new u.a_2();
      for (String key : headers.keySet()) {
        headerbuilder.b(key, headers.get(key));
      }
      builder.i(headerbuilder.h());
    }
    if (client != null) {
      client.a(builder.b()).B(callback);
    }
  }

  public void postJsonAsync(String url, String json, f_2 callback) {
    d0 formBody = d0.create(x.d("application/json;charset=utf-8"), json);
    c0 request = new c0.a_2()
        .q(url)
        .l(formBody)
        .b();
    client.a(request).B(callback);
  }

  public void setClient(z client) {
    this.client = client;
  }

  public static class InstanceHolder {
    private static final HttpClient2 INSTANCE = new HttpClient2();

    private InstanceHolder() {

    }

    public static HttpClient2 getInstance() {
      return INSTANCE;
    }
  }
}
