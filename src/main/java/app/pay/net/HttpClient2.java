package app.pay.net;

import java.io.IOException;
import java.util.Map;

import k.c0;
import k.d0;
import k.e0;
import k.e_2;
import k.f_2;
import k.u;
import k.x;
import k.z;

/**
 * Process-wide singleton. setClient has to run before any request, because only postForm checks
 * client for null.
 */
public class HttpClient2 {

    private z client;


    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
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

    public void getAsync(String url, f_2 callback) {
        c0 request = new c0.a_2().q(url).b();
        client.a(request).B(callback);
    }


    public e0 getSync(String url) {
        c0 request = new c0.a_2().q(url).b();
        e_2 call = client.a(request);
        e0 response = null;
        try {
            response = call.execute();
            System.out.println(response.c().string());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    public void postForm(String url, d0 body, Map<String, String> paramsMap, f_2 callback) {
        c0.a_2 builder = new c0.a_2().q(url).l(body);
        if (paramsMap != null && paramsMap.size() > 0) {
            u.a_2 param = new u.a_2();
            for (String m : paramsMap.keySet()) {
                param.b(m, paramsMap.get(m));
            }
            builder.i(param.h());
        }
        // Without a client the request is dropped and the callback never runs.
        if (client != null)
            client.a(builder.b()).B(callback);

    }

    public void postJson(String url, String json, f_2 callback) {
        String JSON = "application/json; charset=utf-8";
        x JSON_TYPE = x.d(JSON);
        d0 requestBody = d0.create(JSON_TYPE, json);
        c0 request = new c0.a_2().q(url).l(requestBody).b();
        client.a(request).B(callback);
    }

    public void setClient(z client) {
        this.client = client;
    }
}
