package app.location.model

import android.content.Context
import android.util.Base64
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.util.Util
import java.math.BigInteger
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.ECFieldFp
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPrivateKeySpec
import java.security.spec.ECPublicKeySpec
import java.security.spec.EllipticCurve

/**
 * An EC P-256 signing key derived from a seed, so that the PIN code authenticator can keep only the
 * (encrypted) seed and rebuild the same key later. The private scalar is SHA-256 of the seed,
 * reduced into [1, n-1]. The key id is computed the same way as a stored key pair's when none is
 * given.
 */
class KeyHandle(seed: ByteArray, keyId: String?, val protectedByBiometrics: Boolean) {

    private val privateKey: PrivateKey
    private val publicKey: PublicKey

    init {
        // d = (SHA-256(seed) mod (n-1)) + 1, so d is always in [1, n-1] and never zero. The same
        // seed always gives the same key.
        val d = BigInteger(1, MessageDigest.getInstance("SHA-256").digest(seed)).mod(N.subtract(BigInteger.ONE)).add(BigInteger.ONE)
        val factory = KeyFactory.getInstance("EC")
        privateKey = factory.generatePrivate(ECPrivateKeySpec(d, P256))
        // The public point is computed as d·G here, because a private-key spec does not carry it.
        publicKey = factory.generatePublic(ECPublicKeySpec(multiply(G, d), P256))
    }

    /** Base64 of the X.509 encoded public key. */
    val publicKeyData: String = Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP)

    val keyType: String = publicKey.algorithm

    /**
     * A given keyId is kept as is. Otherwise the id is the hex of SHA-256 over the UTF-8 bytes of
     * the Base64 public key text.
     */
    val keyId: String = keyId ?: Util.hexStringFromByteArray(
        MessageDigest.getInstance("SHA-256").digest(publicKeyData.toByteArray(Charsets.UTF_8))
    )

    /**
     * Signs the data with SHA256withECDSA; the DER signature comes back as hex.
     */
    fun sign(context: Context, info: ITSModuleInfo, data: ByteArray): String {
        // ECDSA picks a fresh random nonce, so signing the same data twice gives different hex.
        // Signatures should be verified, not compared.
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(privateKey)
        signature.update(data)
        return Util.hexStringFromByteArray(signature.sign())
    }

    private companion object {
        /**
         * These are the NIST P-256 domain parameters: field prime, coefficients a and b, group
         * order n and base point G.
         */
        val P = BigInteger("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff", 16)
        val A = BigInteger("ffffffff00000001000000000000000000000000fffffffffffffffffffffffc", 16)
        val B = BigInteger("5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b", 16)
        val N = BigInteger("ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551", 16)
        val G = ECPoint(
            BigInteger("6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296", 16),
            BigInteger("4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5", 16)
        )
        /**
         * The cofactor of P-256 is 1.
         */
        val P256 = ECParameterSpec(EllipticCurve(ECFieldFp(P), A, B), G, N, 1)

        /**
         * This is affine point addition mod P, with POINT_INFINITY as the identity.
         */
        private fun add(p: ECPoint, q: ECPoint): ECPoint {
            if (p == ECPoint.POINT_INFINITY) return q
            if (q == ECPoint.POINT_INFINITY) return p
            val lambda = if (p == q) {
                // Doubling a point with y = 0 gives infinity. Otherwise the tangent slope is (3x²
                // + a) / 2y.
                if (p.affineY.signum() == 0) return ECPoint.POINT_INFINITY
                p.affineX.pow(2).multiply(BigInteger.valueOf(3)).add(A).multiply(p.affineY.shiftLeft(1).modInverse(P))
            } else {
                // Distinct points with equal x are opposites, so their sum is infinity. Otherwise
                // the slope is (y2 − y1) / (x2 − x1).
                if (p.affineX == q.affineX) return ECPoint.POINT_INFINITY
                q.affineY.subtract(p.affineY).multiply(q.affineX.subtract(p.affineX).modInverse(P))
            }.mod(P)
            val x = lambda.pow(2).subtract(p.affineX).subtract(q.affineX).mod(P)
            val y = lambda.multiply(p.affineX.subtract(x)).subtract(p.affineY).mod(P)
            return ECPoint(x, y)
        }

        /**
         * This is double-and-add from the lowest bit. For k = 5 (binary 101), it adds G and 4G. A
         * k of zero returns infinity.
         */
        fun multiply(point: ECPoint, k: BigInteger): ECPoint {
            var result = ECPoint.POINT_INFINITY
            var addend = point
            for (i in 0 until k.bitLength()) {
                if (k.testBit(i)) result = add(result, addend)
                addend = add(addend, addend)
            }
            return result
        }
    }
}
