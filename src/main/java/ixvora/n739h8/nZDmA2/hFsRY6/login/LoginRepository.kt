/*
 * Declares the login operations, which suspend and return ApiResult. It also declares synchronous
 * getters and setters for values kept during one login session, such as the username, the approval
 * device info and the contact screen flags. Suspending accessors cover values that outlast a
 * session: the biometric ciphertext, the member id set up with biometrics, per-member shown dates
 * and the last seen app version.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.login

import app.core.feature.auth.result.model.EncryptedPayload
import app.core.feature.auth.result.model.LoginDeviceInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.data.api.auth.AuthResult
import app.mobile.client.data.api.auth.LoginRequest
import app.mobile.client.data.api.auth.TokenRequest

interface LoginRepository {
    /**
     * The header string is forwarded unchanged alongside the credentials to the login service.
     */
    suspend fun appLoginWithToken(loginCredentials: TokenRequest,  header: String): ApiResult<AuthResult>

    suspend fun appLogin(loginCredentials: LoginRequest,  header: String): ApiResult<AuthResult>

    suspend fun clearAuthenticationCookies()

    fun clearAuthenticationData()

    fun getUsernameFromLogin(): String?

    fun saveUsernameFromLogin(username: String)

    fun getMobileApproveRequestInfo(): LoginDeviceInfo?

    fun saveMobileApproveRequestInfo(mobileApproveRequestInfo: LoginDeviceInfo)

    /**
     * Writes the flag that getIsKbaFromFTL later reads; the setter and getter names differ but
     * refer to one value.
     */
    fun setKBALaunchFlow(isKBAFromFTL: Boolean)

    fun getIsContactScreenFromMfa(): Boolean

    fun saveIsContactScreenFromMfa(fromMfa: Boolean)

    fun getIsContactScreenFromVerification(): Boolean

    fun saveIsContactScreenFromVerification(fromVerification: Boolean)

    /**
     * Resets all contact screen flags and the FTL flag together, so a later flow starts without a
     * leftover origin screen.
     */
    fun clearContactScreenPreviousScreen()

    fun getIsKbaFromFTL(): Boolean

    fun getIsContactScreenFromVerificationQuestionsInfo() : Boolean

    fun saveIsContactScreenFromVerificationQuestionsInfo(fromVerification: Boolean)

    suspend fun exchangeTokenForCookie(token: String): ApiResult<Unit>

    suspend fun setBiometricsCiphertextWrapper(encryptedData: EncryptedPayload)


    suspend fun getBiometricsCiphertextWrapper(): EncryptedPayload?

    suspend fun resetBiometricsCiphertextWrapper()

    /**
     * Answers from the stored biometric ciphertext rather than from a separate flag.
     */
    suspend fun isBiometricSettingsSetUp(): Boolean

    suspend fun getMemberIdSetupWithBiometrics(): String?

    suspend fun setMemberIdSetupWithBiometrics(memberId: String)

    suspend fun getBiometricsScreenShownDateForMemberId(memberId: String): String?

    suspend fun setBiometricsScreenShownDateForMemberId(memberId: String, date: String)

    suspend fun getLastSeenAppVersion(): String?

    suspend fun setLastSeenAppVersion(version: String)

    suspend fun shouldUsernameUseOidc(username: String): ApiResult<Boolean>
        /**
         * Sends a login request without changing stored session state or cookies.
         */
        suspend fun appLoginWithEmptyCredentialsToCheckServers(loginCredentials: LoginRequest,  header: String): ApiResult<AuthResult>

}
