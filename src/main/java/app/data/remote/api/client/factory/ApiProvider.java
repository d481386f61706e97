/*
 * Builds one shared Retrofit instance on first use and hands out API services made from it. The
 * instance uses an OkHttp client whose cookies go through CachedListStore and whose connect, read
 * and write timeouts are each 20 seconds. Responses are parsed by Gson, and calls can be returned
 * as RxJava types. Every service therefore shares the same cookies, timeouts and base URL.
 */
package app.data.remote.api.client.factory;

import java.util.concurrent.TimeUnit;

import app.ApiConfig;
import app.evaluation.api.EvaluationService;
import app.evaluation.api.ReaderApi;
import app.evaluation.api.UploadService;
import app.net.util.CachedListStore;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on one client and one base URL (ApiConfig.baseUrl).
 */
public class ApiProvider {

    private static Retrofit retrofit;

    /**
     * The method is synchronized so that two threads calling it first cannot build two instances.
     * After that, every caller gets the same Retrofit.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(CachedListStore.getInstance())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.baseUrl + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Retrofit.create returns a new proxy on each call, but each proxy runs on the same client.
     */
    public static ReaderApi getReaderApi() {
        return getRetrofit().create(ReaderApi.class);
    }

    public static UploadService getUploadService() {
        return getRetrofit().create(UploadService.class);
    }

    public static EvaluationService getEvaluationService() {
        return getRetrofit().create(EvaluationService.class);
    }
}
