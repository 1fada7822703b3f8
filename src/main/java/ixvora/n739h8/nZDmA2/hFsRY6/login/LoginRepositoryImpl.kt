/*
 * Implements LoginRepository by sending network calls to the aliased LoginService, keeping session
 * values in LoginDataStore and longer-lived biometric and version values in EnvironmentStore, and
 * using CookieCleaner to drop auth cookies. Both real login calls first wipe session state and
 * auth cookies, then call the service, and only on success store a new ContactVerificationState
 * built from the returned AuthResult. Every session setter reads the current state, copies it with
 * one or more fields changed and saves the whole object back. Because of this, two setters racing
 * from different threads can overwrite each other's change.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.login

import app.core.feature.auth.result.model.ContactVerificationState
import app.core.feature.auth.result.model.EncryptedPayload
import app.core.feature.auth.result.model.LoginDeviceInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.data.api.auth.AuthResult
import app.mobile.client.data.api.auth.LoginRequest
import app.mobile.client.data.api.auth.TokenRequest
import com.client.app.data.login.LoginRepository as LoginService
import app.biometric.storage.EnvironmentStore
import app.cookies.CookieCleaner
import app.state.account.LoginDataStore

class LoginRepositoryImpl(
    private val loginService: LoginService,
    private val loginMemoryStorage: LoginDataStore,
    private val loginPersistentStorage: EnvironmentStore,
    private val cookiesPersistentStorage: CookieCleaner
) : LoginRepository {
    /**
     * Clearing before the call means a failed login leaves no session state and no auth cookies
     * from an earlier attempt.
     */
    override suspend fun appLogin(
        loginCredentials: LoginRequest,
        header: String
    ): ApiResult<AuthResult> {
        loginMemoryStorage.clear()
        cookiesPersistentStorage.clearAuthCookies()
        val result = loginService.appLogin(loginCredentials, header)
        if (result is ApiResult.Success) {
            // Replaces the whole session state with one built from the AuthResult, so flags set
            // before this login do not carry over.
            loginMemoryStorage.save(ContactVerificationState(result.data))
        }
        return result
    }

    /**
     * Unlike appLogin, this calls the same service method without clearing or saving anything, so
     * probing the servers leaves the current session and cookies as they were.
     */
    override suspend fun appLoginWithEmptyCredentialsToCheckServers(
        loginCredentials: LoginRequest,
        header: String
    ): ApiResult<AuthResult> {
        return loginService.appLogin(loginCredentials, header)
    }

    /**
     * Follows the same clear, call and save-on-success order as appLogin, using a TokenRequest
     * instead.
     */
    override suspend fun appLoginWithToken(
        loginCredentials: TokenRequest,
        header: String
    ): ApiResult<AuthResult> {
        loginMemoryStorage.clear()
        cookiesPersistentStorage.clearAuthCookies()
        val result = loginService.appLoginWithToken(loginCredentials, header)
        if (result is ApiResult.Success) {
            loginMemoryStorage.save(ContactVerificationState(result.data))
        }
        return result
    }

    override suspend fun clearAuthenticationCookies() {
        cookiesPersistentStorage.clearAuthCookies()
    }

    /**
     * Clears only the in-memory session state; auth cookies stay until clearAuthenticationCookies
     * is called.
     */
    override fun clearAuthenticationData() {
        loginMemoryStorage.clear()
    }

    /**
     * Resets four flags in a single save, so other fields such as usernameFromLogin and
     * mobileApproveRequestInfo are kept.
     */
    override fun clearContactScreenPreviousScreen() {
        loginMemoryStorage.save(
            loginMemoryStorage.get().copy(
                isContactScreenFromMfa = false,
                isContactScreenFromVerification = false,
                isContactScreenFromVerificationQuestionsInfo = false,
                isKBAFromFTL = false
            )
        )
    }

    override suspend fun exchangeTokenForCookie(token: String): ApiResult<Unit> {
        return loginService.exchangeTokenForCookie(token)
    }

    override suspend fun getBiometricsCiphertextWrapper(): EncryptedPayload? {
        return loginPersistentStorage.getCiphertext()
    }

    override suspend fun getBiometricsScreenShownDateForMemberId(memberId: String): String? {
        return loginPersistentStorage.getBiometricsScreenShownDateForMemberId(memberId)
    }

    override fun getIsContactScreenFromMfa(): Boolean {
        return loginMemoryStorage.get().isContactScreenFromMfa
    }

    override fun getIsContactScreenFromVerification(): Boolean {
        return loginMemoryStorage.get().isContactScreenFromVerification
    }

    override fun getIsContactScreenFromVerificationQuestionsInfo(): Boolean {
        return loginMemoryStorage.get().isContactScreenFromVerificationQuestionsInfo
    }

    override fun getIsKbaFromFTL(): Boolean {
        return loginMemoryStorage.get().isKBAFromFTL
    }

    override suspend fun getLastSeenAppVersion(): String? {
        return loginPersistentStorage.getLastSeenAppVersion()
    }

    override suspend fun getMemberIdSetupWithBiometrics(): String? {
        return loginPersistentStorage.getMemberIdSetupWithBiometrics()
    }

    override fun getMobileApproveRequestInfo(): LoginDeviceInfo? {
        return loginMemoryStorage.get().mobileApproveRequestInfo
    }

    override fun getUsernameFromLogin(): String? {
        return loginMemoryStorage.get().usernameFromLogin
    }

    /**
     * Returns true exactly when the store returns a non-null ciphertext, so it reflects
     * setBiometricsCiphertextWrapper and resetBiometricsCiphertextWrapper through the same store.
     */
    override suspend fun isBiometricSettingsSetUp(): Boolean {
        return loginPersistentStorage.getCiphertext() != null
    }

    override suspend fun resetBiometricsCiphertextWrapper() {
        loginPersistentStorage.resetCiphertext()
    }

    /**
     * Example: if the state holds usernameFromLogin "a", then saveIsContactScreenFromMfa(true)
     * saves a copy with isContactScreenFromMfa true and the username still "a".
     */
    override fun saveIsContactScreenFromMfa(fromMfa: Boolean) {
        loginMemoryStorage.save(loginMemoryStorage.get().copy(isContactScreenFromMfa = fromMfa))
    }

    override fun saveIsContactScreenFromVerification(fromVerification: Boolean) {
        loginMemoryStorage.save(loginMemoryStorage.get().copy(isContactScreenFromVerification = fromVerification))
    }

    /**
     * The parameter is named fromVerification, but it sets
     * isContactScreenFromVerificationQuestionsInfo, not isContactScreenFromVerification.
     */
    override fun saveIsContactScreenFromVerificationQuestionsInfo(fromVerification: Boolean) {
        loginMemoryStorage.save(loginMemoryStorage.get().copy(isContactScreenFromVerificationQuestionsInfo = fromVerification))
    }

    override fun saveMobileApproveRequestInfo(mobileApproveRequestInfo: LoginDeviceInfo) {
        loginMemoryStorage.save(loginMemoryStorage.get().copy(mobileApproveRequestInfo = mobileApproveRequestInfo))
    }

    override fun saveUsernameFromLogin(username: String) {
        loginMemoryStorage.save(loginMemoryStorage.get().copy(usernameFromLogin = username))
    }

    override suspend fun setBiometricsCiphertextWrapper(encryptedData: EncryptedPayload) {
        loginPersistentStorage.setCiphertext(encryptedData)
    }

    override suspend fun setBiometricsScreenShownDateForMemberId(memberId: String, date: String) {
        loginPersistentStorage.setBiometricsScreenShownDateForMemberId(memberId, date)
    }

    /**
     * Stores the value under isKBAFromFTL, the field that getIsKbaFromFTL returns and
     * clearContactScreenPreviousScreen resets to false.
     */
    override fun setKBALaunchFlow(isKBAFromFTL: Boolean) {
        loginMemoryStorage.save(loginMemoryStorage.get().copy(isKBAFromFTL = isKBAFromFTL))
    }

    override suspend fun setLastSeenAppVersion(version: String) {
        loginPersistentStorage.setLastSeenAppVersion(version)
    }

    override suspend fun setMemberIdSetupWithBiometrics(memberId: String) {
        loginPersistentStorage.setMemberIdSetupWithBiometrics(memberId)
    }

    override suspend fun shouldUsernameUseOidc(username: String): ApiResult<Boolean> {
        return loginService.shouldUsernameUseOidc(username)
    }
}
