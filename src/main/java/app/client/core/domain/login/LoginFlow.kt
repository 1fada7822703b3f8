/*
 * Declares the login contract used by the domain layer. Session flags are plain properties and
 * setters, and stored preferences are read and written through suspend getters and setters. Login
 * and finalize operations suspend and return their outcome wrapped in ApiResult. The finalize
 * methods take inputs produced by earlier steps, such as a journey's JourneyStepData or an
 * external user id.
 */
package app.client.core.domain.login

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.feature.auth.result.model.AuthResult
import app.core.feature.auth.result.model.FrozenStatus
import app.core.feature.auth.result.model.LoginDeviceInfo
import app.mobile.client.data.api.auth.TokenRequest
import app.client.data.remote.api.session.model.response.JourneyStepData

interface LoginFlow {

    // region Properties
    fun getIsUserLoggedInUsingPasskey(): Boolean
    fun setIsUserLoggedInUsingPasskey(isPasskeyFlow: Boolean)
    val isLoggedIn: Boolean
    val username: String
    val versionName: String
    val isDebugMenuAllowed: Boolean
    val isFreshAppStart: Boolean
    val isKBAFromFTL: Boolean
    val mobileApproveRequestInfo: LoginDeviceInfo
    // endregion

    // region Flow Methods
    suspend fun areServersUnderMaintenance(): Boolean
    suspend fun getRememberedUsername(): String?
    suspend fun getRememberDeviceForMfa(): Boolean
    suspend fun getForgotPasswordUrl(): String?
    suspend fun getForgotUsernameUrl(): String?
    suspend fun isDeviceRooted(): Boolean

    suspend fun setRememberedUsername(username: String)
    suspend fun setRememberDeviceForMfa(isRemembered: Boolean)

    suspend fun shouldUsernameUseOidc(username: String): ApiResult<Boolean>
    suspend fun login(username: String, password: String): ApiResult<AuthResult>
    suspend fun loginWithLoginToken(loginTokenDTO: TokenRequest): ApiResult<AuthResult>
    /**
     * Both the id and the success value are nullable, so a successful result may still carry no
     * FrozenStatus.
     */
    suspend fun finalizeLogin(mosaicExternalUserId: String? = null): ApiResult<FrozenStatus?>
    /**
     * showSuccessfulPasskeyRegistration defaults to true, so callers must pass false explicitly to
     * turn it off.
     */
    suspend fun finalizeLoginWithOidcResponse(response: JourneyStepData, showSuccessfulPasskeyRegistration: Boolean = true): ApiResult<Unit>
    suspend fun finalizeFtl(): ApiResult<Unit>

    fun setKBALaunchFlow(isKbaFromFTL: Boolean)
    fun saveUsernameFromLogin(username: String)
    fun saveMobileApproveRequestInfo(mobileApproveRequestInfo: LoginDeviceInfo)
    fun isNotEmpty(text: String): Boolean
    // endregion

}
