/*
 * Keeps a signing key's random seed only in encrypted form, sealed by a key derived from the
 * user's PIN and a random salt. Registration creates the salt and the seed, builds a key handle
 * from the seed to get its public data, id and type, encrypts the seed and returns it with the
 * salt and derivation settings as a record. Authentication loads that record, derives the key
 * again from the stored settings, decrypts the seed, rebuilds the handle and signs the challenge.
 * Unregistration finds the user's record by authenticator id and wraps it in a result.
 */
package app.location.api

import app.auth.AuthOperation
import app.auth.CryptoSettings
import app.auth.KeyRecord
import app.auth.KeyRecordStore
import app.auth.KeyData as NewKeyRecord
import app.config.update.ConfigException
import app.location.model.AesKeyPair
import app.location.model.KeyHandle
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.PinCodeAuthenticationInput
import com.obridex.authentication.pincode.PinCodeRegistrationInput
import com.obridex.authentication.pincode.PinCodeUnregistrationInput
import com.obridex.authentication.pincode.TSPinCodeAuthenticationResult
import com.obridex.authentication.pincode.TSPinCodeRegistrationResultImpl
import com.obridex.authentication.pincode.TSPinCodeUnregistrationResult
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographyManager
import com.ts.coresdk.crypto.util.UUIDUtils
import com.ts.coresdk.crypto.util.Util
import core.util.ObjectEquality
import runtime.strings.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.collector.ClientInfo

/**
 * PIN code authenticator: registers a signing key whose seed is encrypted with a key derived
 * from the PIN, signs challenges with it and unregisters it again.
 */
class PinCodeService : AuthOperation<
    PinCodeRegistrationInput,
    TSPinCodeRegistrationResultImpl,
    PinCodeAuthenticationInput,
    TSPinCodeAuthenticationResult,
    PinCodeUnregistrationInput,
    TSPinCodeUnregistrationResult
>() {

    // Decoded on every access; at registration the same value is used for derivation and written
    // into the record, and authentication reads it back from the record.
    private val algorithmName: String
        get() = StringDecoder.decode("Y0QE")

    // Registration passes null and stores whatever keyId the new handle reports; authentication
    // passes that stored id back in.
    private fun createKeyHandle(seed: ByteArray, keyId: String?) = KeyHandle(seed, keyId, false)

    // If no record is found for the user, this returns null instead of throwing.
    override suspend fun authenticate(input: PinCodeAuthenticationInput): TSPinCodeAuthenticationResult? =
        withContext(Dispatchers.IO) {
            //1. extract stored KeyRecord from keystore given the userId in the input
            val storedKeyRecord = KeyRecordStore().findRecord(
                input.userId, StringDecoder.decode("Y0Qm"))
                ?: return@withContext null

            //2. derive the PIN key and decrypt the stored key material with it
            val privateKeyHandle = encryptPin(input.pinCode, storedKeyRecord)

            //3. generate a signature from the challenge parameter
            val signature = privateKeyHandle.sign(
                AuthSDKModule.context, AuthSDKModule,
                input.challenge.toByteArray(Charsets.UTF_8))
            // The signature from sign is read as hex and re-encoded as Base64 for the result.
            val signatureB64 = UUIDUtils.hexToBase64(signature)

            TSPinCodeAuthenticationResult(
                keyId = privateKeyHandle.keyId,
                challenge = input.challenge,
                signature = signatureB64
            )
        }

    override suspend fun register(input: PinCodeRegistrationInput): TSPinCodeRegistrationResultImpl =
        withContext(Dispatchers.IO) {
            val enrolled = createEnrollment(input.pinCode)
            // Besides key id, public key data and type, the result carries the whole enrollment
            // record via toRecord, so the stored salt, settings and encrypted seed travel with it.
            TSPinCodeRegistrationResultImpl.create(
                input.userId,
                enrolled.keyId,
                enrolled.publicKeyData,
                enrolled.keyType,
                ClientInfo.summary(),
                enrolled.toRecord()
            )
        }

    override suspend fun unregister(input: PinCodeUnregistrationInput): TSPinCodeUnregistrationResult =
        withContext(Dispatchers.IO) {
            // Takes the first record with a matching authenticator id; no records or no match
            // throws ConfigException, with the same message as a null result below.
            val keyRecord = KeyRecordStore()
                .loadRecords(input.userId)
                ?.firstOrNull { ObjectEquality.areEqual(it.authenticatorId, StringDecoder.decode("Y0QI")) }
                ?: throw ConfigException(StringDecoder.decode("Y0Qc"))
            PinCodeUnregistrationResultImpl.create(input.userId, keyRecord.keyId, keyRecord)
                ?: throw ConfigException(StringDecoder.decode("Y0Qc"))
        }

    private fun pinToHex(pin: String) = UUIDUtils.asciiToHex(pin)

    private suspend fun createEnrollment(pin: String): NewKeyRecord {
        TSLog.d(AuthSDKModule.context, AuthSDKModule, StringDecoder.decode("Y0Qx"))

        // Salt and seed are new random bytes on every registration, so enrolling the same PIN
        // twice gives a different key and record.
        val salt = UUIDUtils.generateRandomBytes(32)
        val seed = UUIDUtils.generateRandomBytes(64)
        val pinHex = pinToHex(pin)

        val tempKeyHandle = createKeyHandle(seed, null)

        // Yields a 256-bit key (32 bytes × 8) after 10000 iterations; these literals must stay
        // equal to the cryptoSettings written below, since authentication derives only from the
        // stored values.
        val derived = deriveKeyHandle(salt = salt, hexSecret = pinHex, keySizeInBytes = 32,
            pbkdfIterationCount = 10000, pbkdfAlgorithm = algorithmName)
        val encryptedSeed = derived.encrypt(seed)

        // The salt is stored as hex and turned back into bytes with byteArrayFromHexString during
        // authentication.
        return NewKeyRecord(
            salt = Util.hexStringFromByteArray(salt),
            authenticatorId = StringDecoder.decode("Y0QL"),
            cryptoSettings = CryptoSettings(
                pbkdfIterationsCount = 10000,
                pbkdfKeySize = 32,
                pbkdfAlgorithm = algorithmName
            ),
            keyMaterial = encryptedSeed,
            publicKeyData = tempKeyHandle.publicKeyData,
            keyId = tempKeyHandle.keyId,
            keyType = tempKeyHandle.keyType
        )
    }

    private suspend fun encryptPin(pin: String, enrollmentRecord: KeyRecord): KeyHandle {
        val pinHex = pinToHex(pin)
        // All derivation inputs come from the record, so older records keep working if the
        // registration constants change.
        val derived = deriveKeyHandle(
            salt = Util.byteArrayFromHexString(enrollmentRecord.salt),
            hexSecret = pinHex,
            keySizeInBytes = enrollmentRecord.cryptoSettings.pbkdfKeySize,
            pbkdfIterationCount = enrollmentRecord.cryptoSettings.pbkdfIterationsCount,
            pbkdfAlgorithm = enrollmentRecord.cryptoSettings.pbkdfAlgorithm
        )
        val rawSeed = derived.decrypt(enrollmentRecord.keyMaterial)
        // Reusing the stored keyId makes the authentication result report the id given at
        // registration.
        return createKeyHandle(rawSeed, enrollmentRecord.keyId)
    }

    private suspend fun deriveKeyBytes(
        salt: ByteArray,
        hexSecret: String,
        keySizeInBytes: Int,
        pbkdfIterationCount: Int,
        pbkdfAlgorithm: String
    ): ByteArray {
        // The hex secret is decoded back to bytes and read as UTF-8, so the char array holds the
        // PIN text that pinToHex encoded.
        val pinArray = Util.byteArrayFromHexString(hexSecret).toString(Charsets.UTF_8).toCharArray()
        // The length argument is in bits: keySizeInBytes 32 becomes 256.
        val derivedKey = CryptographyManager.generateSecretKey(
            pinArray, salt, pbkdfIterationCount, keySizeInBytes * 8, pbkdfAlgorithm
        )
        return derivedKey.encoded
    }

    // The derived bytes are wrapped in AesKeyPair, which encrypts the seed at registration and
    // decrypts it at authentication.
    private suspend fun deriveKeyHandle(
        salt: ByteArray,
        hexSecret: String,
        keySizeInBytes: Int,
        pbkdfIterationCount: Int,
        pbkdfAlgorithm: String
    ): AesKeyPair = AesKeyPair(
        deriveKeyBytes(salt, hexSecret, keySizeInBytes, pbkdfIterationCount, pbkdfAlgorithm)
    )

    companion object
}
