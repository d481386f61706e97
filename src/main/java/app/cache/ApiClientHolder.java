/*
 * Static entry points that hand an OkHttpClient to the shared HttpClient2 singleton and return a
 * new MultipartRequestBuilder or FileRequestBuilder on each call.
 */
package app.cache;

import app.cache.http.HttpClient2;
import app.upload.request.FileRequestBuilder;
import app.upload.request.MultipartRequestBuilder;

import okhttp3.OkHttpClient;

public class ApiClientHolder {

  public static void setHttpClient(OkHttpClient client) {
    HttpClient2.getInstance().setClient(client);
  }

  public static MultipartRequestBuilder createDownloader() {
    return new MultipartRequestBuilder();
  }

  public static FileRequestBuilder createDownloadTask() {
    return new FileRequestBuilder();
  }

}
