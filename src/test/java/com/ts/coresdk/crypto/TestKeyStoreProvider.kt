package com.ts.coresdk.crypto

import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.PrivateKey
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Robolectric has no Android key store, so tests register this in-memory stand-in under its name:
 * EC key pairs and AES keys are generated in software and kept by alias. Keys are not bound to the
 * device or to user authentication. Also maps the algorithm names that the SDK's stand-in string
 * decoder yields to real algorithms.
 */
class TestKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory key store for tests") {

    /**
     * The JCA framework builds these classes by name through reflection, so each needs a public
     * no-argument constructor.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.EC", EcGenerator::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    /**
     * Hands the public key back to chain callers. getEncoded returns the key's own encoding, and
     * verify never throws.
     */
    private class SoftwareCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) {}
        override fun verify(key: PublicKey, sigProvider: String) {}
        override fun toString() = "SoftwareCertificate(${key.algorithm})"
        override fun getPublicKey(): PublicKey = key
    }

    /**
     * Entries live in the companion maps that every Store instance shares, so keys made by the
     * generators show through any KeyStore instance.
     */
    class Store : KeyStoreSpi() {
        /** Like the Android key store, entries are read without a password. */
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            when (val key = keys[alias]) {
                is PrivateKey -> KeyStore.PrivateKeyEntry(key, engineGetCertificateChain(alias))
                is SecretKey -> KeyStore.SecretKeyEntry(key)
                else -> null
            }
        /**
         * The password is ignored.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * Only EC aliases have a public key, so secret-key aliases have no chain and no
         * certificate.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            publicKeys[alias]?.let { arrayOf(SoftwareCertificate(it)) }
        override fun engineGetCertificate(alias: String): Certificate? = engineGetCertificateChain(alias)?.first()
        /**
         * Always the time of the call, not the time the key was stored.
         */
        override fun engineGetCreationDate(alias: String) = Date()
        /**
         * Only the key is kept and the chain is dropped. A key set this way has a certificate only
         * if a generator stored a public key under the same alias.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        /**
         * Both maps are cleared, so an EC alias loses its certificate along with its key.
         */
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
            publicKeys.remove(alias)
        }
        /**
         * A copy of the aliases, so later changes don't affect an enumeration already handed out.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        /**
         * Every entry is a key entry, because certificate-only entries are never stored.
         */
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing persists, since all state is in memory.
         */
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        /**
         * KeyStore refuses use before load, so load has to succeed even though there is nothing to
         * read.
         */
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
    }

    class EcGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        override fun initialize(keysize: Int, random: SecureRandom?) {}
        /**
         * Only a KeyGenParameterSpec is accepted; any other spec throws ClassCastException. The
         * alias is kept for generateKeyPair.
         */
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun generateKeyPair(): KeyPair {
            // Always a P-256 pair from the software EC generator, whatever the spec asked for.
            val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
            // Throws if no spec was given first. Generating under an existing alias replaces the
            // old pair.
            keys[alias!!] = pair.private
            publicKeys[alias!!] = pair.public
            return pair
        }
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * Always 256-bit AES, whatever size the spec asked for. Needs the alias from a spec, like
         * the EC generator.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { keys[alias!!] = it }
    }

    /**
     * The stand-in decoder hands back its keys, so the SDK asks for algorithms by those keys.
     */
    private class DecodedAlgorithms : Provider("TestDecodedAlgorithms", "1.0", "algorithms under decoder keys") {
        init {
            // Each name the SDK asks for is mapped to a Bouncy Castle class. The names must match
            // the SDK's requests exactly.
            put("Mac.Y6S0YSHA1", "org.bouncycastle.jcajce.provider.digest.SHA1\$HashMac")
            put("Mac.Y6S0YSHA256", "org.bouncycastle.jcajce.provider.digest.SHA256\$HashMac")
            put("Mac.Y6S0YSHA512", "org.bouncycastle.jcajce.provider.digest.SHA512\$HashMac")
            put("SecretKeyFactory.Y0QE", "org.bouncycastle.jcajce.provider.symmetric.PBEPBKDF2\$PBKDF2withSHA256")
            put("Cipher.Y0IFk", "org.bouncycastle.jcajce.provider.symmetric.AES\$GCM")
        }
    }

    companion object {
        /**
         * These maps are static, so keys outlive Store instances and earlier tests. install clears
         * them for that reason.
         */
        private val keys = mutableMapOf<String, Key>()
        private val publicKeys = mutableMapOf<String, PublicKey>()

        /** Registers the providers once per JVM; keys of earlier tests, and the SDK's cache of them, are dropped. */
        fun install() {
            // Guards against adding the providers twice in one JVM.
            if (Security.getProvider("AndroidKeyStore") == null) {
                Security.addProvider(TestKeyStoreProvider())
                Security.addProvider(DecodedAlgorithms())
            }
            // Cleared on every call, not only the first, so each test starts with no keys.
            keys.clear()
            publicKeys.clear()
            // Cleared as well, so no key pair cached by an earlier test survives.
            TSCryptographyManagerImp.keysPairsAppLifeCycleStorage.clear()
        }
    }
}
