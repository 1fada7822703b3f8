package app.biometrics

import com.google.gson.Gson

import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.settings.SessionStore
import app.core.feature.auth.result.model.LoginCredentials
import app.core.feature.auth.result.model.EncryptedPayload
import com.app.mobile.shared.result.providers.BiometricCrypto

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException

import runtime.strings.StringDecoder

import kotlin.text.Charsets

class BiometricsSettingsRepository (
    private val biometricsProvider: BiometricCrypto,
    private val loginRepository: LoginRepository,
    private val sessionRepository: SessionStore,
    private val timeRepository: DateHelper,
    private val profileRepository: MemberProfileRepository
) : BiometricsRepository {

    override fun getBiometricsTermsOfUseUrl(): String =
        StringDecoder.decode("0hp")

    /**
     * Whether the biometrics setup screen should follow a successful login: the device has
     * biometrics set up, biometrics are not enabled in the app yet, and the screen was either
     * never shown for the member or last shown more than six months ago.
     */
    override suspend fun shouldSuccessfulLoginNavigateToBiometricsScreen(): Boolean {

        if (!isDeviceBiometricsSetup()) return false
        if (isBiometricsEnabled()) return false

        val deviceId = profileRepository.getDeviceId()
        // The shown date is keyed by the device id, the same key that
        // setBiometricsScreenShownDateForMemberId writes.
        val screenShownLastDate = loginRepository.getBiometricsScreenShownDateForMemberId(deviceId)
        // An empty stored date means the screen was never recorded for this device, so it is
        // shown.
        if (screenShownLastDate.isNullOrEmpty()) return true

        return timeRepository
            .getLocalDate(screenShownLastDate, StringDecoder.decode("0hO"))
            .run {
                // The screen is due again only strictly after six months: last shown on 10
                // January, it returns true from 11 July onward, not on 10 July.
                timeRepository.getLocalDateOfToday()
                    .compareTo(this.plusMonths(6)) > 0
            }
    }

    /**
     * Disables biometrics when a different member is logged in than the one biometrics were set up for.
     */
    override suspend fun resetBiometricsIfDifferentUserLoggedIn(currentMemberId: String) {
        // The stored id is written by setMemberIdSetupWithBiometrics from the device id, so it is
        // compared here against the id the caller passes in.
        val memberIdSetupWithBiometrics = loginRepository.getMemberIdSetupWithBiometrics()
        // member has not changed
        if (currentMemberId == memberIdSetupWithBiometrics) return
        disableBiometrics()
    }

    override suspend fun disableBiometrics() {
        // Clearing the ciphertext wrapper is what turns biometrics off; the stored member id is
        // cleared alongside it.
        loginRepository.resetBiometricsCiphertextWrapper()
        loginRepository.setMemberIdSetupWithBiometrics(StringDecoder.decode("0hu"))
    }

    override suspend fun enableBiometrics(ciphertextWrapper: EncryptedPayload) {
        loginRepository.setBiometricsCiphertextWrapper(ciphertextWrapper)
    }

    override suspend fun setMemberIdSetupWithBiometrics() {
        profileRepository.getDeviceId().run { loginRepository.setMemberIdSetupWithBiometrics(this) }
    }

    override suspend fun isBiometricsEnabled() = loginRepository.isBiometricSettingsSetUp()

    /**
     * True whenever the hardware exists, enrolled or not; isDeviceBiometricsSetup additionally
     * requires enrollment.
     */
    override suspend fun isDeviceBiometricsAvailable() =
        biometricsProvider.isBiometricsHwAvailableButNotEnrolled() ||
                biometricsProvider.isBiometricsHwAvailableAndEnrolled()

    override suspend fun isDeviceBiometricsSetup() = biometricsProvider.isBiometricsHwAvailableAndEnrolled()

    /**
     * The decryption cipher needs the IV saved with the ciphertext at encryption time, so with no
     * stored wrapper there is nothing to decrypt and null is returned instead of a cipher.
     */
    override suspend fun getBiometricCipher(isForEncryption: Boolean): Cipher? =
        if (isForEncryption) biometricsProvider.getInitializedCipherForEncryption()
        else if (loginRepository.getBiometricsCiphertextWrapper() == null) null
        else biometricsProvider.getInitializedCipherForDecryption(
            loginRepository.getBiometricsCiphertextWrapper()!!.initializationVector
        )

    override suspend fun setBiometricsScreenShownDateForMemberId() {
        val deviceId = profileRepository.getDeviceId()
        val nowDateOnly = timeRepository.getDateOfToday(StringDecoder.decode("0hO")).orEmpty()
        loginRepository.setBiometricsScreenShownDateForMemberId(deviceId, nowDateOnly)
    }

    /*
    * Construct a Pair of username/password from the provided Cipher containing decryption
    * instructions produced during a successful login. The stored credentials are reset when
    * they hold no username or cannot be decrypted.
    */
    override suspend fun getBiometricsCredentials(cipher: Cipher): Pair<String, String>? =
        loginRepository.getBiometricsCiphertextWrapper()?.let {
            try {
                cipher
                    .doFinal(it.ciphertext)
                    .toString(Charsets.UTF_8)
                    .let { json -> Gson().fromJson(json, LoginCredentials::class.java) }
                    .run {
                        // A blank username means the stored credentials cannot log anyone in, so
                        // they are reset rather than returned.
                        when {
                            username.isNotEmpty() -> Pair(username, password)
                            else -> {
                                loginRepository.resetBiometricsCiphertextWrapper()
                                null
                            }
                        }
                    }
            } catch (e: BadPaddingException) {
                loginRepository.resetBiometricsCiphertextWrapper()
                null
            } catch (e: IllegalBlockSizeException) {
                loginRepository.resetBiometricsCiphertextWrapper()
                null
            }
        }

    /**
     * Serializes the login credentials of the current session, i.e. memberId, username, and
     * password, to JSON and encrypts them. The produced value is meant to be decryptable through
     * a cypher pre-initialized for decryption.
     */
    override fun getEncryptedBiometricSettings(cipher: Cipher): EncryptedPayload? =
        sessionRepository.session.let {
            LoginCredentials(
                username = it.username,
                password = it.password,
                memberId = it.memberId
            )
        }.let { Gson().toJson(it) }.toByteArray(Charsets.UTF_8)
            .run(cipher::doFinal)
            .run { EncryptedPayload(this, cipher.iv) }

    /**
     * Unlike getBiometricsCredentials, decryption failures propagate to the caller and nothing
     * stored is reset.
     */
    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    override fun decryptBiometricSettings(cipher: Cipher, encryptedData: ByteArray): LoginCredentials = cipher.doFinal(encryptedData)
        .toString(Charsets.UTF_8)
        .let { Gson().fromJson(it, LoginCredentials::class.java) }

    companion object {
        private val BIOMETRICS_TERMS_OF_USE_URL = StringDecoder.decode("0h0")
    }
}
