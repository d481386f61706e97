/*
 * Provides pieces for HTTPS connections: a stream for a certificate file in the app assets, the
 * platform's default hostname verifier, and a socket factory built on the default trust managers.
 */
package app.net.util;

import app.base.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Utility methods related to SSL(https connections)
 */
public class SslUtils {

    /**
     * Opens the domain certificate from the assets.
     */
    public static InputStream openDomainCertificate() {
        // Returns null when the asset cannot be opened; otherwise the caller owns the stream and
        // must close it.
        InputStream in = null;
        try {
            in = AppContext.getInstance().getContext().getAssets().open(
                    "domain.crt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Returns the platform's default hostname verifier.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is presented; trust decisions come from
            // createTrustManagers.
            sslContext.init(null, createTrustManagers(), new SecureRandom());
            SSLSocketFactory ssfFactory = sslContext.getSocketFactory();
            return ssfFactory;

        } catch (Exception ex) {
            // Any setup failure is rethrown unchecked, so callers need not handle checked security
            // exceptions.
            throw new RuntimeException(ex);
        }

    }

    private static TrustManager[] createTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

}
