/*
 * Builds the TLS socket factory and trust manager pair that OkHttp's sslSocketFactory setter
 * takes, using the platform's default TrustManagerFactory.
 */
package com.dalviria.easyandroid.http.https;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /**
     * Carries the factory together with its trust manager, because the factory alone does not
     * reveal which trust manager it uses.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            // With no certificates of its own, the client checks servers against the system's CAs.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The cast assumes the first manager is an X509TrustManager and throws
            // ClassCastException if it is not.
            X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented, and a null SecureRandom
            // means the default source is used.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLParams sslParams = new SSLParams();
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (GeneralSecurityException e) {
            // Setup errors are made unchecked, so callers need no try block; they surface as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
