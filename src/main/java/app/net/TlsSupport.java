/*
 * Builds an SSLSocketFactory that trusts only certificates held in an in-memory KeyStore, not the
 * platform's default store. The store holds the certificates bundled with the app plus one extra
 * certificate decoded from a Base64 string. buildSocketFactory creates a TLS context and gets one
 * trust manager from createTrustManagers. That method initialises a platform TrustManagerFactory
 * with the store returned by getKeyStore and wraps the first X509 manager it finds, so every check
 * is delegated to it. Built stores are kept in a static map shared by getKeyStore and
 * getKeyStoreFor; both are synchronized on the class, so concurrent first calls build the store
 * only once.
 */
package app.net;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import runtime.strings.StringDecoder;
import app.util.Base64Codec;
import app.startup.PassphraseCallbacks;

public class TlsSupport {

    /**
     * Static cache to provide a mapping from a String identifier to a KeyStore.
     */
    private static HashMap<String, KeyStore> keystoreMap = new HashMap<>();

    /**
     * Like the other decoded-constant helpers here, this decodes its value on every call and
     * caches nothing itself.
     */
    private static String getDefaultCacheKey() {
        return StringDecoder.decode("Y6XY");
    }

    /**
     * Because the factory is initialised with the custom store, chain validation anchors only on
     * its entries; the result is a one-element array, or an exception if the factory yields no
     * X509 manager.
     */
    private static TrustManager[] createTrustManagers() throws Exception {
        KeyStore keystore = getKeyStore();
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keystore);

        // The first matching manager wins; on API 24 and above an extended manager keeps its
        // Socket and SSLEngine overloads, while on older versions the same object falls through to
        // the plain wrapper, since X509ExtendedTrustManager implements X509TrustManager.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (Build.VERSION.SDK_INT >= 24
                    && (manager instanceof X509ExtendedTrustManager)) {
                return new TrustManager[] {
                        new ExtendedTrustManagerWrapper(
                                (X509ExtendedTrustManager)manager)
                };
            }

            if (manager instanceof X509TrustManager) {
                return new TrustManager[] {
                        new TrustManagerWrapper((X509TrustManager)manager)
                };
            }
        }

        throw new GeneralSecurityException(StringDecoder.decode("Y6XN"));
    }

    /**
     * Passes every check to the wrapped platform manager; a CertificateException it throws
     * propagates unchanged and fails the handshake.
     */
    static class TrustManagerWrapper implements X509TrustManager {

        private X509TrustManager orig;

        TrustManagerWrapper(X509TrustManager orig) {
            this.orig = orig;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            orig.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            if (x509Certificates != null && x509Certificates[0] != null) {
                x509Certificates[0].getSubjectDN().toString();
            }
            try {
                orig.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Same delegation as TrustManagerWrapper, but passes the socket or engine through so the
     * delegate can use connection details during the check.
     */
    static class ExtendedTrustManagerWrapper extends X509ExtendedTrustManager {

        private X509ExtendedTrustManager orig;

        ExtendedTrustManagerWrapper(X509ExtendedTrustManager orig) {
            this.orig = orig;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            orig.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s, Socket socket)
                throws CertificateException {
            orig.checkClientTrusted(x509Certificates, s, socket);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine)
                throws CertificateException {
            orig.checkClientTrusted(x509Certificates, s, sslEngine);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            if (x509Certificates != null && x509Certificates[0] != null) {
                x509Certificates[0].getSubjectDN().toString();
            }
            try {
                orig.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s, Socket socket)
                throws CertificateException {
            if (socket != null && socket.getInetAddress() != null) {
                String hostName = socket.getInetAddress().getHostName();
            }
            if (x509Certificates != null && x509Certificates[0] != null) {
                x509Certificates[0].getSubjectDN().toString();
            }
            try {
                orig.checkServerTrusted(x509Certificates, s, socket);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine)
                throws CertificateException {
            if (sslEngine != null) {
                String remoteHost = sslEngine.getPeerHost();
            }
            if (x509Certificates != null && x509Certificates[0] != null) {
                x509Certificates[0].getSubjectDN().toString();
            }
            try {
                orig.checkServerTrusted(x509Certificates, s, sslEngine);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static String getSecondaryCertLocation() {
        return StringDecoder.decode("Y6X0");
    }

    /**
     * Parses a certificate from the string's bytes in the platform default charset; a parse
     * failure returns null instead of throwing, and the stream is closed in every case.
     */
    private static Certificate parseCertificate(String certStr) throws IOException {
        InputStream in = new ByteArrayInputStream(certStr.getBytes());
        try {
            return CertificateFactory.getInstance("X.509")
                    .generateCertificate(in);
        } catch (CertificateException e) {
            return null;
        } finally {
            in.close();
        }
    }

    /**
     * Base64-decodes the string first and returns null if the codec returns null; unlike
     * parseCertificate, a decoded but malformed certificate throws CertificateException.
     */
    private static Certificate loadCertificate(String certStr) throws CertificateException, IOException {
        byte[] certBytes = Base64Codec.decode(certStr, null);
        if (certBytes == null) return null;
        InputStream in = new ByteArrayInputStream(certBytes);
        try {
            return CertificateFactory.getInstance("X.509")
                    .generateCertificate(in);
        } finally {
            in.close();
        }
    }

    /**
     * Reads a concatenated list of certificates from one stream, each generateCertificate call
     * consuming the next one; the loop ends when the factory returns null or throws, so for three
     * entries with a malformed third the result holds two.
     */
    private static List<Certificate> loadBundledCertificates() throws IOException {
        String certs = PassphraseCallbacks.getBundledCertificates();
        // replaceAll treats its first decoded argument as a regular expression, applied to the
        // whole text before any parsing.
        certs = certs.replaceAll(StringDecoder.decode("Y6Xo"), StringDecoder.decode("Y6X6"));

        List<Certificate> certList = new ArrayList<>();
        try {
            try (InputStream in = new ByteArrayInputStream(certs.getBytes())) {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                Certificate cert;
                while ((cert = certFactory.generateCertificate(in)) != null) {
                    certList.add(cert);
                }
            }
        } catch (CertificateException e) {
            // parsing stops here; the certificates read so far are kept
        }

        return certList;
    }

    /**
     * Any failure, including a missing protocol, a bad store or no usable trust manager, makes
     * this return null, so callers must check for it.
     */
    public static SSLSocketFactory buildSocketFactory() {
        try {
            SSLContext sslCtx;
            try {
                // getInstance throws NoSuchAlgorithmException on platforms without TLS 1.3, which
                // selects 1.2; if that is missing too, the outer catch returns null.
                sslCtx = SSLContext.getInstance("TLSv1.3");
            } catch (NoSuchAlgorithmException e) {
                sslCtx = SSLContext.getInstance("TLSv1.2");
            }

            // Null key managers mean no client certificate is offered; a null SecureRandom makes
            // the context use its default source.
            sslCtx.init(null, createTrustManagers(), null);
            return sslCtx.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getCertAliasPrefix() {
        return StringDecoder.decode("Y6XF");
    }

    /**
     * Builds the default store lazily; it is put into the cache only after it is fully built, so
     * an exception leaves nothing cached and the next call tries again.
     */
    private static synchronized KeyStore getKeyStore()
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        if (keystoreMap.containsKey(getDefaultCacheKey())) return keystoreMap.get(getDefaultCacheKey());

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store; setCertificateEntry cannot be called before it
        // is loaded.
        keyStore.load(null, null);

        for (Certificate bundledCert : loadBundledCertificates()) {
            // Aliases are the prefix plus hashCode, so a second certificate with the same hashCode
            // replaces the earlier entry instead of adding one.
            keyStore.setCertificateEntry(getCertAliasPrefix() + bundledCert.hashCode(), bundledCert);
        }

        Certificate secondaryCert = loadCertificate(getSecondaryCertLocation());
        // The extra certificate is added under a fixed alias only when it decodes to a non-null
        // value.
        if (secondaryCert != null) keyStore.setCertificateEntry(getSecondaryAlias(), secondaryCert);

        keystoreMap.put(getDefaultCacheKey(), keyStore);
        return keyStore;
    }

    /**
     * Works like getKeyStore but for one certificate supplied by the caller, cached under that
     * exact string; two different strings always give two separate stores.
     */
    private static synchronized KeyStore getKeyStoreFor(String certStr)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        if (keystoreMap.containsKey(certStr)) return keystoreMap.get(certStr);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);

        Certificate bundledCert = loadCertificate(certStr);
        // The caller's certificate goes under the bare prefix alias, so each of these stores holds
        // at most one such entry.
        keyStore.setCertificateEntry(getCertAliasPrefix(), bundledCert);

        Certificate secondaryCert = loadCertificate(getSecondaryCertLocation());
        if (secondaryCert != null) keyStore.setCertificateEntry(getSecondaryAlias(), secondaryCert);

        keystoreMap.put(certStr, keyStore);
        return keyStore;
    }

    private static String getSecondaryAlias() {
        return StringDecoder.decode("Y6X5");
    }
}
