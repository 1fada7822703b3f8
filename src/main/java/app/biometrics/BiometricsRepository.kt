/*
 * Declares the operations for biometric sign-in: enabling it with an encrypted payload, checking
 * device support and enrollment, obtaining a cipher for encryption or decryption, and recovering
 * stored login credentials with that cipher, plus hooks that track the member and screen timing.
 */
package app.biometrics

import app.core.feature.auth.result.model.EncryptedPayload
import app.core.feature.auth.result.model.LoginCredentials
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException

interface BiometricsRepository {
    suspend fun enableBiometrics(ciphertextWrapper: EncryptedPayload)

    suspend fun disableBiometrics()

    suspend fun isBiometricsEnabled(): Boolean

    suspend fun isDeviceBiometricsAvailable(): Boolean

    suspend fun isDeviceBiometricsSetup(): Boolean

    suspend fun shouldSuccessfulLoginNavigateToBiometricsScreen(): Boolean

    /**
     * The flag selects whether the returned cipher is for encryption or decryption, and callers
     * must handle a null result.
     */
    suspend fun getBiometricCipher(isForEncryption: Boolean): Cipher?

    suspend fun resetBiometricsIfDifferentUserLoggedIn(currentMemberId: String)

    suspend fun setMemberIdSetupWithBiometrics()

    suspend fun getBiometricsCredentials(cipher: Cipher): Pair<String, String>?

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    fun decryptBiometricSettings(
        cipher: Cipher,
        encryptedData: ByteArray
    ): LoginCredentials
    fun getEncryptedBiometricSettings(cipher: Cipher): EncryptedPayload?

    suspend fun setBiometricsScreenShownDateForMemberId()

    fun getBiometricsTermsOfUseUrl(): String
}
