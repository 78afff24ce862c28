/*
 * X509TrustManager that hands every check to the platform's default trust manager, which the
 * constructor looks up once. SslSocketFactory installs it in its SSLContext, so chains pass or
 * fail as the default would decide. Construction throws IllegalStateException when no default can
 * be built.
 */
package com.velrimex.sleepspace.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default X509TrustManager (the system-trusted CAs).
 */
public class CertTrustManager implements X509TrustManager {
    private final X509TrustManager system;

    public CertTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // If the factory returns more than one X509TrustManager, the last one wins.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No X509TrustManager");
            }
            system = found;
        } catch (GeneralSecurityException e) {
            // Checked security errors are rethrown unchecked, so callers of the constructor need
            // no try block.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain does not lead to a CA in that store, and the
        // handshake then fails.
        system.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }
}
