package app.security;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.startup.AppContext;
import runtime.strings.StringDecoder;

public class CertificateChecker
{

    // The default X509TrustManager to be lazily initialized.
    private static X509TrustManager x509TrustManager = null;

    private static String getAuthType(X509Certificate certificate)
    {
        return StringDecoder.decode("Y6c0");
    }

    private static String getCertAssetName()
    {
        return StringDecoder.decode("Y6cY");
    }

    public static boolean verifyBytes(byte[] certBytes)
    {
        InputStream bytesStream;

        bytesStream = new BufferedInputStream(new ByteArrayInputStream(certBytes));
        // With no trusted certificate, the chain is checked against the platform's default trust
        // store only.
        boolean ret = CertificateChecker.verifyStreams(bytesStream, null);
        try
        {
            bytesStream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the cached default manager, or a fresh one trusting only the given certificate; may
     * return null if the factory throws, which then fails with a NullPointerException at the
     * caller.
     */
    private static X509TrustManager getTrustManager(X509Certificate trustedLeafCertificate)
    {
        // The cached one already exists and we are not verifying against the leaf cert.
        // A manager built for a leaf cert is created anew each time and never cached.
        if (x509TrustManager != null && trustedLeafCertificate == null)
        {    return x509TrustManager;    }

        try
        {
            TrustManagerFactory tmfInstance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // If a trusted leaf certificate exists, generate a custom KeyStore to force verify against this certificate.
            KeyStore keyStore = null;
            if (trustedLeafCertificate != null)
            {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store, so the given certificate
                // becomes the only trust anchor.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", trustedLeafCertificate);
            }

            // A null key store makes the factory fall back to the system's default trust anchors.
            tmfInstance.init(keyStore);
            for (TrustManager temp : tmfInstance.getTrustManagers())
            {
                if (temp instanceof X509TrustManager)
                {
                    // Custom keyStore generated, return it.
                    if (trustedLeafCertificate != null)
                    {
                        return (X509TrustManager) temp;
                    }
                    // We are caching it.
                    x509TrustManager = (X509TrustManager) temp;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException ignored)
        { }

        // Null when no X509TrustManager was produced or initialization threw.
        return x509TrustManager;
    }

    private static final String className()
    {
        return CertificateChecker.class.getName();
    }

    /**
     * The first array element is treated as the end-entity certificate whose auth type is passed
     * on.
     */
    private static void verifyChain(X509Certificate[] certificateArr, X509Certificate trustedLeafCertificate) throws CertificateException
    {
        // Sanity check
        if (certificateArr.length == 0)
        {    throw new CertificateException(StringDecoder.decode("Y6co"));    }

        // checkServerTrusted throws CertificateException when the chain does not lead to a trusted
        // anchor.
        getTrustManager(trustedLeafCertificate).checkServerTrusted(certificateArr, getAuthType(certificateArr[0]));
    }


    /**
     * Checks the validity period of the certificates in a stream and verifies their chain.
     * @param certStream The certificate stream.
     * @param trustedLeafCertStream The optional trusted leaf cert stream to verify against.
     * @return true if the certificates are valid and trusted.
     */
    private static boolean verifyStreams(InputStream certStream, InputStream trustedLeafCertStream)
    {
        // Validity dates are checked before the chain, so an expired certificate fails even if it
        // would otherwise be trusted.
        try {
            // Handle the imported certificate.
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

            // An empty stream yields an empty collection, which verifyChain rejects.
            java.util.Collection<X509Certificate> certCollection = (java.util.Collection<X509Certificate>) certFactory.generateCertificates(certStream);
            X509Certificate[] certificateArr = certCollection.toArray(new X509Certificate[certCollection.size()]);

            // Sanity checks
            checkCertificatesValid(certificateArr);

            // Optional trusted certificate to verify against.
            X509Certificate lCert = (trustedLeafCertStream != null) ? (X509Certificate) certFactory.generateCertificate(trustedLeafCertStream) : null;

            // Verify the chain against the trusted certificate, or the system trust store when none is given.
            CertificateChecker.verifyChain(certificateArr, lCert);
            // Only reached when every certificate is within its validity period and the chain
            // verifies.
            return true;
        }
        catch (CertificateException e1)
        {
            // Any certificate parsing or verification failure is reported as false, not thrown.
            e1.getCause();
        }
        return false;
    }

    /**
     * Verifies a certificate file against the trusted certificate shipped in the app assets.
     * @param certificatePath The path of the certificate to verify as a file.
     * @return true if the certificates are valid and trusted.
     */
    public static boolean verifyFile(String certificatePath)
    {
        // A missing certificate file returns false silently; other I/O errors are printed and also
        // return false.
        try
        {
            InputStream certBStream = new BufferedInputStream(new FileInputStream(certificatePath));
            InputStream certAStream = AppContext.get().getAssets().open(getCertAssetName());
            boolean ret = verifyStreams(certBStream, certAStream);
            // If verifyStreams returned normally the streams close here; an exception before this
            // point leaves them open.
            certBStream.close();
            certAStream.close();
            return ret;
        }
        catch (FileNotFoundException ignored)
        {}
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Verify that a set of certificate is valid for a given period of time.
     * @param certificateArr The set of certificate to verify.
     * @throws CertificateNotYetValidException Not valid yet.
     * @throws CertificateExpiredException Expired.
     */
    private static void checkCertificatesValid(X509Certificate[] certificateArr) throws CertificateNotYetValidException, CertificateExpiredException
    {
        // An empty array passes without error.
        for (X509Certificate certificate : certificateArr)
        {    certificate.checkValidity();   }
    }

}
