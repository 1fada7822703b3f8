/*
 * Creates and reads asymmetric key pairs held in the Android keystore under a caller-chosen alias,
 * and derives password-based secret keys. generateKeys hands work to a KeyPairGenTask, which
 * builds a KeyPairGenerator, generates the pair, and reports the Base64 public key or a
 * KeyStoreFailure to a GenerateKeysListener. Lookup methods open a freshly loaded keystore on each
 * call and resolve entries by alias, so every method shares state only through the keystore
 * itself. RSA keys allow encryption and signing; EC keys allow signing only.
 */
package com.ts.coresdk.crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.ts.coresdk.ITSModuleInfo;
import com.ts.coresdk.TSLog;
import com.ts.coresdk.crypto.util.BackgroundTask;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Encryptor class, used to generate and sign using RSA/EC keys
 */
public class KeyStoreEncryptor implements Encryptor {

    @Override
    public final void generateKeys(final Context context, final ITSModuleInfo info, final String keyAlias,
                                   final boolean requiresUserAuth, final String keyAlgorithm,
                                   final GenerateKeysListener listener) {
        // Posting the task returns at once, so a result reaches the caller only through the
        // listener, never as a return value or a thrown exception.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new KeyPairGenTask(context, info, keyAlias, listener, requiresUserAuth, keyAlgorithm).execute();
            }
        });
    }

    @SuppressWarnings("SameParameterValue")
    private KeyPairGenerator createKeyPairGenerator(String keyAlias, String keyAlgorithm, boolean requiresUserAuth) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keyAlgorithm, "AndroidKeyStore");

            int keyPurposes;
            int keySize;

            ArrayList<String> encryptionPaddings = new ArrayList<>(1);
            if (keyAlgorithm.equals(KeyProperties.KEY_ALGORITHM_RSA)) {
                keyPurposes = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                        | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY;
                // Both branches allow only SHA-256 digests, which restricts the hash the key may
                // be used with.
                encryptionPaddings.add(KeyProperties.DIGEST_SHA256);
                keySize = 2048;
            } else if (keyAlgorithm.equals(KeyProperties.KEY_ALGORITHM_EC)) {
                encryptionPaddings.add(KeyProperties.DIGEST_SHA256);
                keyPurposes = KeyProperties.PURPOSE_SIGN;
                keySize = 256;
            } else {
                throw new RuntimeException("Unsupported key algorithm: " + keyAlgorithm);
            }

            KeyGenParameterSpec.Builder keyGenParametersBuilder = new KeyGenParameterSpec.Builder(keyAlias, keyPurposes)
                    .setDigests(encryptionPaddings.toArray(new String[0]))
                    .setKeySize(keySize)
                    .setUserAuthenticationRequired(requiresUserAuth);

            // With user authentication required, the key is also tied to the current biometric
            // enrollment, so enrolling new biometrics makes it unusable.
            keyGenParametersBuilder.setInvalidatedByBiometricEnrollment(requiresUserAuth)
                    .setInvalidatedByBiometricEnrollment(requiresUserAuth);

            // Only RSA keys get encryption paddings, PSS signature padding and a fixed certificate
            // serial and subject; EC keys keep the builder's defaults for these.
            if (keyAlgorithm.equals(KeyProperties.KEY_ALGORITHM_RSA)) {
                keyGenParametersBuilder
                        .setBlockModes(KeyProperties.BLOCK_MODE_ECB, KeyProperties.BLOCK_MODE_CBC, KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1, KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                        .setCertificateSerialNumber(BigInteger.valueOf(1))
                        .setCertificateSubject(new X500Principal("CN=TransmitSecurity"));
            }

            keyPairGenerator.initialize(keyGenParametersBuilder.build());
            return keyPairGenerator;
        } catch (Exception e) {
            // Any failure, including the unsupported-algorithm exception above, is reported with a
            // note on whether the keystore itself loads, to tell a broken keystore from a bad
            // parameter.
            throw new RuntimeException("Could not initialize keys generator; " + describeKeyStoreState(), e);
        }
    }

    /**
     * Generates the key pair.
     */
    protected KeyPair generateKeyPair(KeyPairGenerator keyGenerator, String keyAlias) {
        try {
            // The keyAlias argument is not used here; the alias was already fixed in the
            // generator's parameter spec. A null generator surfaces as a wrapped RuntimeException.
            return keyGenerator.generateKeyPair();
        } catch (Exception e) {
            throw new RuntimeException("Could not generate keys; " + describeKeyStoreState(), e);
        }
    }

    /**
     * Returns the private key from the Android keystore.
     */
    protected PrivateKey getPrivateKey2(Context context, ITSModuleInfo info, final String keyAlias)
            throws GeneralSecurityException, IOException {
        // Inherits the PrivateKeyEntry check below, so a missing alias throws rather than
        // returning null.
        return getPrivateKeyEntry(context, info, keyAlias).getPrivateKey();
    }

    /**
     * Returns the signature algorithm based on the algorithm
     */
    protected String getSignatureAlgorithm(String keyAlgorithm) {
        // Unlike createKeyPairGenerator, matching here ignores case, so "ec" yields
        // "SHA256withECDSA" and "rsa" yields the PSS form that fits the RSA signature padding set
        // at generation.
        if (KeyProperties.KEY_ALGORITHM_EC.equalsIgnoreCase(keyAlgorithm)) {
            return "SHA256withECDSA";
        } else if (KeyProperties.KEY_ALGORITHM_RSA.equalsIgnoreCase(keyAlgorithm)) {
            return "SHA256withRSA/PSS";
        } else {
            throw new IllegalArgumentException("Unknown key algorithm");
        }
    }

    /**
     * Returns the private key entry from the Android keystore.
     */
    protected KeyStore.PrivateKeyEntry getPrivateKeyEntry(Context context, ITSModuleInfo info, final String keyAlias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = getKeyStore();
        // A null protection parameter is passed since keystore entries here have no password.
        KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);

        // A missing alias gives a null entry, which also fails this check and throws.
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            TSLog.w(context, info, "Not an instance of a PrivateKeyEntry");
            throw new RuntimeException("Could not get private key entry");
        }
        return (KeyStore.PrivateKeyEntry) entry;
    }

    @Override
    public void clearKey(String keyAlias) {
        // Get android keystore
        KeyStore keyStore;
        try {
            keyStore = getKeyStore();
            // Delete key from android keystore
            keyStore.deleteEntry(keyAlias);
        } catch (GeneralSecurityException | IOException e) {
            // Checked keystore errors are turned into an unchecked exception, so callers need no
            // throws clause.
            throw new RuntimeException("Failed clearing key", e);
        }
    }

    protected KeyStore getKeyStore()
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        // Each call builds a new instance; load(null) is required before the Android keystore can
        // be queried.
        KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
        androidKeyStore.load(null);
        return androidKeyStore;
    }

    protected String describeKeyStoreState() {
        // Only the load outcome matters; exceptions become text, so this method never throws an
        // Exception and is safe to call inside catch blocks.
        try {
            getKeyStore();
            return "Could load keystore";
        } catch (Exception e) {
            return "Could not load keystore; " + e.toString();
        }
    }

    /**
     * Carries one generation request; error is written by whichever step fails and read when the
     * result is delivered.
     */
    private class KeyPairGenTask extends BackgroundTask<Void, KeyPair> {

        private Context context;
        private ITSModuleInfo info;
        private KeyPairGenerator generator;
        private String keyAlias;
        private GenerateKeysListener listener;
        private KeyStoreFailure error;
        private boolean requiresUserAuth;
        private String keyAlgorithm;

        public KeyPairGenTask(Context context, ITSModuleInfo info, String keyAlias, GenerateKeysListener listener, boolean requiresUserAuth, String keyAlgorithm) {
            this.keyAlias = keyAlias;
            this.listener = listener;
            this.requiresUserAuth = requiresUserAuth;
            this.keyAlgorithm = keyAlgorithm;
            this.info = info;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            try {
                // If this fails, generator stays null and doInBackground then fails too, replacing
                // this error with the generation error.
                generator = createKeyPairGenerator(keyAlias, keyAlgorithm, requiresUserAuth);
            } catch (Exception e) {
                TSLog.e(context, info, "Failed to initialize encryption key pair generator", e);
                error = new KeyStoreFailure.KeyStoreError("Failed to initialize encryption key pair generator", e);
            }
        }

        @Override
        protected KeyPair doInBackground(Void... params) {
            try {
                return generateKeyPair(generator, keyAlias);
            } catch (Exception e) {
                TSLog.e(context, info, "Failed to generate key pair", e);
                error = new KeyStoreFailure.KeyStoreError("Failed to generate key pair", e);
            }

            // A null result is the failure signal for onPostExecute; error is always set before
            // reaching here.
            return null;
        }

        @Override
        protected void onPostExecute(KeyPair result) {
            if (result != null) {
                // NO_WRAP keeps the encoded public key on one line with no line breaks.
                String encodedPublicKey = Base64.encodeToString(result.getPublic().getEncoded(), Base64.NO_WRAP);
                PublicKeyData keyData = new PublicKeyData(encodedPublicKey, result.getPublic().getAlgorithm());
                listener.onKeyGenerated(keyData);
            } else {
                // Exactly one listener callback is made per task.
                listener.onKeyGenerationFailure(this.error);
            }
        }
    }

    @Override
    public SecretKey generateSecretKey(char[] original, byte[] salt, int iterations, int keyLen, String algorithm) {
        try {
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            // The key length is in bits; for example 256 yields a 32-byte key, and iterations sets
            // how many rounds the derivation runs.
            final PBEKeySpec keySpec = new PBEKeySpec(original, salt, iterations, keyLen);
            return keyFactory.generateSecret(keySpec);
        } catch (GeneralSecurityException e) {
            // Unknown algorithm names and invalid specs both end up here as one unchecked
            // exception.
            throw new RuntimeException("Could not extend auth data", e);
        }
    }

    @Override
    public KeyPair getKeyPair(Context context, ITSModuleInfo info, String keyAlias) throws GeneralSecurityException, IOException {

        KeyStore keyStore = getKeyStore();
        // Read before the entry check, so for a missing alias this is null and the method returns
        // null below rather than throwing.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
        KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
        if (entry == null) return null;
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            TSLog.w(context, info, "Not an instance of a PrivateKeyEntry");
            throw new RuntimeException("Could not get private key");
        }

        // The public half comes from the entry's certificate, since the keystore stores it only
        // there.
        PublicKey publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
        return new KeyPair(publicKey, privateKey);
    }
}
