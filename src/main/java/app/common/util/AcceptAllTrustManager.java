/*
 * Forwards every client check, server check and issuer query to the trust manager returned by
 * SslUtils.getDefaultTrustManager. That trust manager is fetched once per instance, when the field
 * is initialised.
 */
package app.common.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import app.cache.http.SslUtils;

/** The voice-note download's trust manager: each chain goes through the platform's default checks. */
public class AcceptAllTrustManager implements X509TrustManager {
    private final X509TrustManager platform = SslUtils.getDefaultTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A CertificateException from the delegate propagates, so a chain it rejects fails the
        // connection.
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
