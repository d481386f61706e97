/*
 * Helpers for TLS setup: reading an asset stream, a hostname verifier that delegates to the
 * platform default, an SSLSocketFactory trusting exactly the given X.509 certificates, and the
 * platform's default X509TrustManager. openAsset and createSocketFactory print failures and return
 * null, while getDefaultTrustManager throws IllegalStateException. HttpClient2.createClient
 * installs the verifier built here.
 */
package app.cache.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL等校验帮助类
 */
public class SslUtils {

  /**
   * 返回 assets 目录中的文件流
   *
   * @param context  内容环境
   * @param fileName 文件名字
   */
  public static InputStream openAsset(Context context, String fileName) {
    // Returns null when the asset cannot be opened; the caller is responsible for closing the
    // stream.
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open(fileName);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return inputStream;
  }

  public static HostnameVerifier createHostnameVerifier() {
    HostnameVerifier verifier = new HostnameVerifier() {
      @Override
      public boolean verify(String s, SSLSession sslSession) {
        // Looks up the current default verifier on each check, so a later change to
        // HttpsURLConnection's default applies here too.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
      }
    };
    return verifier;
  }

  public static SSLSocketFactory createSocketFactory(InputStream... certificates) {
    try {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      String keyStoreType = KeyStore.getDefaultType();
      KeyStore keyStore = KeyStore.getInstance(keyStoreType);
      // load(null) creates an empty keystore, so only the certificates added below are trusted.
      keyStore.load(null);
      int index = 0;
      for (InputStream certificate : certificates) {
        // Aliases number the certificates in argument order: server0, server1, and so on.
        String certificateAlias = "server" + Integer.toString(index++);
        keyStore.setCertificateEntry(certificateAlias,
            certificateFactory.generateCertificate(certificate));
        try {
          if (certificate != null) {
            certificate.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      SSLContext sslContext = SSLContext.getInstance("TLS");
      TrustManagerFactory trustManagerFactory =
          TrustManagerFactory
              .getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Trust managers built from this keystore accept servers whose chains lead to these
      // certificates rather than to the system CAs.
      trustManagerFactory.init(keyStore);
      sslContext.init(
          null,
          trustManagerFactory.getTrustManagers(),
          new SecureRandom());
      SSLSocketFactory ssf = sslContext.getSocketFactory();
      return ssf;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closes every stream here, whether the factory was built or an exception led to returning
      // null.
      if (certificates != null) {
        for (InputStream certificate : certificates) {
          try {
            if (certificate != null) {
              certificate.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return null;
  }

  public static X509TrustManager getDefaultTrustManager() {
    TrustManager[] trustManagers = {};
    try {
      TrustManagerFactory trustManagerFactory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null keystore makes the factory use the system's default CA store.
      trustManagerFactory.init((KeyStore) null);
      trustManagers = trustManagerFactory.getTrustManagers();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Also throws when initialization failed above, because trustManagers then stays empty.
    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
      throw new IllegalStateException(
          "Unexpected default trust managers:" + Arrays.toString(trustManagers));
    }
    return (X509TrustManager) trustManagers[0];
  }
}
