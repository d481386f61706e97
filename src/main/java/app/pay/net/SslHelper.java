/*
 * Sets up TLS trust in two ways. createSocketFactory builds a socket factory whose trust store
 * holds only the given certificate streams, such as those from openAsset. getTrustManager returns
 * the platform's default X509 trust manager. The first two methods print failures and return null,
 * while getTrustManager throws when the defaults are not a single X509 manager.
 */
package app.pay.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    /**
     * Returns null when the asset cannot be opened; the caller owns the stream, and
     * createSocketFactory closes the streams it receives.
     */
    public static InputStream openAsset(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public static SSLSocketFactory createSocketFactory(InputStream... certificates) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory store, so only the certificates added
            // below are trusted.
            keyStore.load(null);

            int index = 0;
            for (InputStream inputStream : certificates) {
                // Aliases are numbered by position: three streams become server0, server1 and
                // server2.
                String certificateAlias = "server" + Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(inputStream));

                // Each stream is closed as soon as its certificate is read, so it cannot be reused
                // afterwards.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            SSLContext context = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());

            // With this store, connections made through the returned factory trust only the added
            // certificates instead of the system roots.
            trustManagerFactory.init(keyStore);
            context.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = context.getSocketFactory();

        } catch (Exception e) {
            // On any failure, all given streams are closed and null is returned.
            e.printStackTrace();
            closeQuietly(certificates);
        }
        return sslSocketFactory;
    }

    private static void closeQuietly(InputStream... streams) {
        if (streams == null) {
            return;
        }
        for (InputStream stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an X509TrustManager.
     */
    public static X509TrustManager getTrustManager() {
        TrustManager[] trustManagers = new TrustManager[0];
        try {
            TrustManagerFactory
                    trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust roots.
            trustManagerFactory.init((KeyStore) null);
            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If init failed, trustManagers stays the empty array, so this check throws in that case
        // too.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }
}
