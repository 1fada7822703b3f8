/*
 * Implements the login flow by combining repositories. Each credential or token login builds a
 * request and an encrypted device header, sends them through loginRepository and passes the
 * response to handleLoginResult. A success or optional-update status saves the session. The MFA
 * state then decides whether to finalize at once or flag an MFA or KBA step for the caller.
 * finalizeLogin and finalizeFtl reload member data and accounts, and finalizeLogin also runs the
 * one-time migration and resets cached unverified phone numbers when the member changes. The OIDC
 * path exchanges a token for a cookie before finalizing, and state shared across methods lives in
 * sessionRepository.session.
 */
package app.login.flow

import app.account.service.AccountService
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorage
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepository
import app.account.repository.MemberProfileRepository
import app.settings.AppVersionProvider
import app.settings.EnvironmentSettings
import app.settings.SessionStore
import com.example.app.common.events.BackgroundEventHandler
import app.main.AccountTypes
import app.migration.AppMigrator
import app.mobile.client.data.api.auth.LoginRequest
import app.mobile.client.data.api.auth.AuthResult as LoginResponse
import app.mobile.client.data.api.auth.TokenRequest
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.client.core.domain.login.LoginFlow
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.feature.auth.result.model.AuthResult
import app.core.feature.auth.result.model.FrozenStatus
import app.core.feature.auth.result.model.LoginDeviceInfo
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import com.app.mobile.shared.result.providers.TokenEncryptor
import runtime.strings.StringDecoder

/**
 * Holds no state of its own beyond injected collaborators. Every property is a getter that reads
 * through to a repository on each access, so values always reflect what is currently stored.
 */
class LoginController(
    private val loginRepository: LoginRepository,
    private val accountsRepository: AccountService,
    private val profileRepository: MemberProfileRepository,
    private val sessionRepository: SessionStore,
    private val appRepository: AppVersionProvider,
    private val mfaRepository: MfaRepository,
    private val environmentRepository: EnvironmentSettings,
    private val timeRepository: DateHelper,
    private val loginApiEncryptionProvider: TokenEncryptor,
    private val oidcRepository: OidcDataStorage,
    private val deviceDataProvider: DeviceInfoProvider,
    private val localDataMigrationManager: AppMigrator,
    private val appBackgroundEventHandler: BackgroundEventHandler,
    private val analytics: AnalyticsTracker,
) : LoginFlow {

    override val username: String
        get() = sessionRepository.session.username

    override val versionName: String
        get() = appRepository.getVersionName()

    /**
     * Hard-coded to false, so this controller never offers the debug menu.
     */
    override val isDebugMenuAllowed: Boolean
        get() = false

    override fun setKBALaunchFlow(isKbaFromFTL: Boolean) {
        loginRepository.setKBALaunchFlow(isKbaFromFTL)
    }

    /**
     * Sends a login that uses the same constant as both username and password, only to observe the
     * returned error code. The response body is ignored, and any other outcome, success or a
     * different failure code, reports false.
     */
    override suspend fun areServersUnderMaintenance(): Boolean {
        val token = buildEncryptedDeviceToken()
        val serverCheckCredential = StringDecoder.getStringLiteralFromString("0gT")
        val request = buildLoginRequest(usernameOrEmail = serverCheckCredential, password = serverCheckCredential)
        val result = loginRepository.appLoginWithEmptyCredentialsToCheckServers(
            loginCredentials = request, header = token
        )

        // A 503 or 429 error code means the servers are under maintenance
        val serversUnderMaintenance = result.errorOrNull?.code == 503 ||
                result.errorOrNull?.code == 429

        return serversUnderMaintenance
    }

    /**
     * Falls back to a default-constructed LoginDeviceInfo when nothing is stored, so callers never
     * receive null.
     */
    override val mobileApproveRequestInfo: LoginDeviceInfo
        get() = loginRepository.getMobileApproveRequestInfo() ?: LoginDeviceInfo()

    override fun saveMobileApproveRequestInfo(mobileApproveRequestInfo: LoginDeviceInfo) {
        loginRepository.saveMobileApproveRequestInfo(mobileApproveRequestInfo)
    }

    override fun saveUsernameFromLogin(username: String) {
        loginRepository.saveUsernameFromLogin(username)
    }

    /**
     * The username and password are forwarded to handleLoginResult so saveSession can store them
     * when the status is a success.
     */
    override suspend fun login(
        username: String, password: String,
    ): ApiResult<AuthResult> {
        val token = buildEncryptedDeviceToken()
        val request = buildLoginRequest(username, password)
        val result = loginRepository.appLogin(request, token)

        return handleLoginResult(result, username, password)
    }

    /**
     * Overrides appVersion, platform and osVersion on a copy of the caller's DTO, so the request
     * carries this device's values whatever the caller set. handleLoginResult then runs with its
     * default username and password constants.
     */
    override suspend fun loginWithLoginToken(loginTokenDTO: TokenRequest): ApiResult<AuthResult> {
        val token = buildEncryptedDeviceToken()
        val request = loginTokenDTO.copy(
            appVersion = appRepository.getVersionName(),
            platform = StringDecoder.getStringLiteralFromString("0g0Z"),
            osVersion = deviceDataProvider.getOSVersionName()
        )

        val result = loginRepository.appLoginWithToken(
            request, token
        )

        return handleLoginResult(result)
    }

    /**
     * Concatenates the current epoch millis, a prefixed OS version name and a prefixed app version
     * into one string, then encrypts it with an environment constant. If encryption yields null,
     * the header becomes an empty string.
     */
    private fun buildEncryptedDeviceToken(): String {
        val date = timeRepository.getCurrentTimeMillis().toString()
        val os = StringDecoder.getStringLiteralFromString("0gf") + deviceDataProvider.getOSVersionName()
        val version = StringDecoder.getStringLiteralFromString("0gE") + appRepository.getVersionName()
        val dateOsVersion = date + os + version

        val environment = StringDecoder.getStringLiteralFromString("0gw")

        return loginApiEncryptionProvider.encrypt(dateOsVersion, environment).orEmpty()
    }

    /**
     * Any non-success ApiResult becomes a failure carrying its error. A success with status
     * SUCCESS or OPTIONAL_UPDATE saves the session and continues to MFA routing. Any other status
     * is returned as a success wrapping the raw response, so the caller inspects that status
     * itself.
     */
    private suspend fun handleLoginResult(
        result: ApiResult<LoginResponse>,
        usernameOrEmail: String = StringDecoder.getStringLiteralFromString("0gD"),
        password: String = StringDecoder.getStringLiteralFromString("0gD")
    ): ApiResult<AuthResult> {
        return when (result) {
            is ApiResult.ApiSuccess -> {
                if (
                    result.data.d?.status == LoginErrorStatus.SUCCESS.status ||
                    result.data.d?.status == LoginErrorStatus.OPTIONAL_UPDATE.status
                ) {
                    // login success should have non null member id. else exception
                    val memberId = result.data.d!!.memberId!!
                    // Saving happens before MFA routing, so the session already holds the member
                    // id even when the result asks for an MFA or KBA step.
                    saveSession(
                        username = usernameOrEmail,
                        password = password,
                        memberId = memberId
                    )
                    return checkMfaAndRoute(result.data)
                } else {
                    return ApiResult.ApiSuccess(AuthResult(result.dataOrNull!!))
                }
            }

            else -> {
                ApiResult.ApiFailure(result.errorOrNull!!)
            }
        }
    }

    /**
     * Routes on the state value from mfaRepository. One value finalizes the login immediately and
     * reports the frozen flag, one flags an MFA step, and two others flag a KBA step. Any other
     * value, including null, yields a failure with a fixed message, and a failed state lookup
     * passes its own error through.
     */
    private suspend fun checkMfaAndRoute(loginResult: LoginResponse): ApiResult<AuthResult> {
        val mfaState = mfaRepository.getMfaState()

        if (mfaState.isSuccess) {
            when (mfaState.dataOrNull) {
                StringDecoder.getStringLiteralFromString("0gW") -> {
                    val result = finalizeLogin()
                    val details = result.dataOrNull

                    // If finalization fails without an error object, a blank ApiError is used so
                    // the failure still carries an error.
                    return if (details != null) {
                        ApiResult.ApiSuccess(
                            AuthResult(
                                authResponseDTO = loginResult,
                                isAccountFrozen = details.isFrozen,
                            )
                        )
                    } else ApiResult.ApiFailure(
                        result.errorOrNull ?: ApiResult.ApiError()
                    )
                }

                StringDecoder.getStringLiteralFromString("0gr") -> {
                    return ApiResult.ApiSuccess(AuthResult(loginResult, isMfaNeeded = true))
                }

                // This branch and the next return the same result, so either state leads the
                // caller to the KBA step.
                StringDecoder.getStringLiteralFromString("0g7") -> {
                    return ApiResult.ApiSuccess(AuthResult(loginResult, isKbaNeeded = true))
                }

                StringDecoder.getStringLiteralFromString("0gQ") -> {
                    return ApiResult.ApiSuccess(AuthResult(loginResult, isKbaNeeded = true))
                }
            }
            return ApiResult.ApiFailure(
                ApiResult.ApiError(message = StringDecoder.getStringLiteralFromString("0gx"))
            )
        } else {
            return ApiResult.ApiFailure(mfaState.errorOrNull!!)
        }
    }

    /**
     * Compares the current member id with the member id stored in the phone number cache.
     *
     * If they differ, the unverified phone number entries kept under the cached member id are reset.
     */
    private suspend fun updateUnverifiedPhoneNumbers(currentMemberId: String) {
        val unverifiedNumber =
            StringDecoder.getStringLiteralFromString("0gO")

        // Member id the phone number cache belongs to
        val lastLoggedInMemberId =
            profileRepository.getMemberIdForPhoneNumberCache(
                StringDecoder.getStringLiteralFromString("0gU")
            )

        // If the member ids are the same, we don't need to update the unverified phone numbers
        if (lastLoggedInMemberId == currentMemberId) {
            return
        }

        // Four entries are reset to the same value, each keyed by the cached member id plus a
        // different suffix. They are touched only when the cached id differs from the current one.
        profileRepository.setUnverifiedPhoneNumber(lastLoggedInMemberId + StringDecoder.getStringLiteralFromString("0gA"), unverifiedNumber)
        profileRepository.setUnverifiedPhoneNumber(lastLoggedInMemberId + StringDecoder.getStringLiteralFromString("0gL"), unverifiedNumber)
        profileRepository.setUnverifiedPhoneNumber(lastLoggedInMemberId + StringDecoder.getStringLiteralFromString("0gX"), unverifiedNumber)
        profileRepository.setUnverifiedPhoneNumber(lastLoggedInMemberId + StringDecoder.getStringLiteralFromString("0g1"), unverifiedNumber)
    }

    /**
     * Shared by credential login and the maintenance check, so both send the same platform, OS
     * version and app version fields.
     */
    private fun buildLoginRequest(
        usernameOrEmail: String, password: String,
    ) = LoginRequest(
        username = usernameOrEmail,
        password = password,
        platform = StringDecoder.getStringLiteralFromString("0g9"),
        osVersion = deviceDataProvider.getOSVersionName(),
        appVersion = appRepository.getVersionName()
    )

    /**
     * Writes into the live session object. An empty username or password keeps the value already
     * stored, while memberId is always overwritten. isAppStartFromToken is reassigned on every
     * save and is true only when both username and password equal one specific constant.
     */
    private fun saveSession(
        username: String,
        password: String,
        memberId: String,
    ) {
        with(sessionRepository.session) {
            // After any path that reaches saveSession, isFreshAppStart reads false.
            isFreshAppStart = false
            this.username = username.ifEmpty { this.username }
            this.password = password.ifEmpty { this.password }
            this.memberId = memberId
            val tokenStartCredential = StringDecoder.getStringLiteralFromString("0gI")
            this.isAppStartFromToken =
                username == tokenStartCredential && password == tokenStartCredential
        }
    }

    /**
     * Accounts are requested even when the summary failed, using a fallback member id constant.
     * When both calls fail, the portfolio error wins over the summary error. Migration and the
     * phone-number reset run only when both succeed, and a missing frozen flag counts as not
     * frozen.
     */
    override suspend fun finalizeLogin(mosaicExternalUserId: String?): ApiResult<FrozenStatus?> {
        // we will clear cached data to retrieve most up to date member details.
        profileRepository.clearCombinedMemberInfo()
        val memberInfoSummary = profileRepository.getMemberInfoSummary()

        val errorMemberInfoSummary = memberInfoSummary.errorOrNull
        val memberId =
            memberInfoSummary.dataOrNull?.memberId ?: StringDecoder.getStringLiteralFromString("0gH")

        val portfolioResult = accountsRepository.getNewAccounts(memberId)

        val anyResultError = portfolioResult.errorOrNull
            ?: errorMemberInfoSummary

        if (anyResultError != null) {
            return ApiResult.ApiFailure(anyResultError)
        }


        // Migration runs before the phone-number reset, and both use the member id from the
        // summary.
        runAppLoginMigration(memberId, mosaicExternalUserId)
        updateUnverifiedPhoneNumbers(memberId)

        return ApiResult.ApiSuccess(FrozenStatus(portfolioResult.dataOrNull?.isFrozen ?: false))
    }

    /**
     * Requires both jsonData and its token. Each failing stage sends its own analytics error under
     * the service id and returns a blank ApiError, so the caller sees only failure while the
     * reason goes to analytics. The cookie exchange must succeed before finalizeLogin runs with
     * the external user id from the response.
     */
    override suspend fun finalizeLoginWithOidcResponse(
        response: JourneyStepData,
        showSuccessfulPasskeyRegistration: Boolean,
    ): ApiResult<Unit> {
        val oidcServiceId =
            StringDecoder.getStringLiteralFromString("0gv")
        val token = response.jsonData?.token
        if (response.jsonData == null || token == null) {
            analytics.sendError(
                errorName = oidcServiceId,
                errorText =  StringDecoder.getStringLiteralFromString("0g4"),
            )
            return ApiResult.ApiFailure(ApiResult.ApiError())
        }

        val cookieResult = loginRepository.exchangeTokenForCookie(token)
        if (cookieResult !is ApiResult.ApiSuccess) {
            analytics.sendError(
                errorName = oidcServiceId,
                errorText = StringDecoder.getStringLiteralFromString("0ga"),
            )
            return ApiResult.ApiFailure(ApiResult.ApiError())
        }

        val externalUserId = response.jsonData!!.externalUserId

        when (val finalizeLoginResult = finalizeLogin(externalUserId)) {
            is ApiResult.ApiSuccess -> {
                // Only these two fields are replaced; copy keeps the rest of the stored OIDC data.
                oidcRepository.save(
                    oidcRepository.get().copy(
                        showSuccessfulPasskeyRegistration = showSuccessfulPasskeyRegistration,
                        mosaicExternalUserId = externalUserId
                    )
                )

                // These side effects happen only after a successful finalize: the inactivity timer
                // starts, the passkey flag is set and the session is saved.
                appBackgroundEventHandler.startAppActivityTimeoutTimer()
                setIsUserLoggedInUsingPasskey(true)
                val memberId = profileRepository.getDeviceId()
                // Falls back to the service id when no username was saved from an earlier login
                // step.
                val username = loginRepository.getUsernameFromLogin() ?: oidcServiceId
                saveSession(
                    username = username, password = oidcServiceId, memberId = memberId
                )
            }

            else -> {
                analytics.sendError(
                    errorName = oidcServiceId,
                    errorText = StringDecoder.getStringLiteralFromString("0gz"),
                )
                return ApiResult.ApiFailure(ApiResult.ApiError())
            }
        }
        return ApiResult.ApiSuccess(Unit)
    }

    override val isFreshAppStart: Boolean
        get() = sessionRepository.session.isFreshAppStart

    /**
     * Starts from the member-subdomain environment. Only when the SSO environment equals the DEV10
     * host is one substring replaced; otherwise the base URL is used unchanged. The suffix is
     * appended in both cases.
     */
    override suspend fun getForgotPasswordUrl(): String {
        val environment = environmentRepository.getCurrentEnvironmentWithMemberSubdomain()

        val currentEnvironment = environmentRepository.getCurrentEnvironmentForSso()
        var environmentUrl = environment

        if (currentEnvironment == AccountTypes.Environment2.DEV10.host) {
            environmentUrl = environment.replace(
                StringDecoder.getStringLiteralFromString("0gK"),
                StringDecoder.getStringLiteralFromString("0ge"),
            )
        }
        val forgotPasswordSuffix =
            StringDecoder.getStringLiteralFromString("0gg")

        return "$environmentUrl$forgotPasswordSuffix"
    }

    /**
     * Same shape as getForgotPasswordUrl, with its own replacement pair and suffix.
     */
    override suspend fun getForgotUsernameUrl(): String {
        val environment = environmentRepository.getCurrentEnvironmentWithMemberSubdomain()

        val currentEnvironment = environmentRepository.getCurrentEnvironmentForSso()
        var environmentUrl = environment

        if (currentEnvironment == AccountTypes.Environment2.DEV10.host) {
            environmentUrl = environment.replace(
                StringDecoder.getStringLiteralFromString("0gh"),
                StringDecoder.getStringLiteralFromString("0gS"),
            )
        }
        return environmentUrl +
                StringDecoder.getStringLiteralFromString("0g2")
    }

    override fun isNotEmpty(text: String): Boolean {
        return text.isNotEmpty()
    }

    /**
     * A success whose code is 403 is turned into a failure carrying 403, so callers treat that
     * response as an error even though the repository reported success. Any other result passes
     * through unchanged.
     */
    override suspend fun shouldUsernameUseOidc(
        username: String,
    ): ApiResult<Boolean> {
        val result = loginRepository.shouldUsernameUseOidc(username)
        if (result is ApiResult.ApiSuccess && result.code == 403) {
            return ApiResult.ApiFailure(ApiResult.ApiError(403))
        } else {
            return result
        }
    }

    override suspend fun getRememberDeviceForMfa(): Boolean {
        return profileRepository.getRememberDeviceForMfa()
    }

    override suspend fun setRememberDeviceForMfa(isRemembered: Boolean) {
        profileRepository.setRememberDeviceForMfa(isRemembered)
    }

    /**
     * Logged-in status depends only on the session's member id being non-empty, which saveSession
     * sets.
     */
    override val isLoggedIn: Boolean get() = sessionRepository.session.memberId.isNotEmpty()

    /**
     * Like finalizeLogin but stricter: a missing member id fails with a fixed message instead of
     * using a fallback. The account fetch result is ignored, so account errors do not fail this
     * call. No migration or phone-number reset runs here.
     */
    override suspend fun finalizeFtl(): ApiResult<Unit> {
        profileRepository.clearCombinedMemberInfo()
        val memberInfoSummary = profileRepository.getMemberInfoSummary()
        val errorMemberInfoSummary = memberInfoSummary.errorOrNull
        val memberId = memberInfoSummary.dataOrNull?.memberId

        if (errorMemberInfoSummary != null || memberId == null) {
            return ApiResult.ApiFailure(
                errorMemberInfoSummary ?: ApiResult.ApiError(
                    message = StringDecoder.getStringLiteralFromString("0gC"),
                )
            )
        }

        accountsRepository.getNewAccounts(memberId)

        return ApiResult.ApiSuccess(Unit)
    }

    override val isKBAFromFTL: Boolean
        get() = loginRepository.getIsKbaFromFTL()

    override suspend fun getRememberedUsername(): String {
        return profileRepository.getRememberedUsername()
    }

    override suspend fun setRememberedUsername(username: String) {
        profileRepository.setRememberedUsername(username)
    }

    override suspend fun isDeviceRooted(): Boolean {
        return deviceDataProvider.isDeviceRooted()
    }

    override fun getIsUserLoggedInUsingPasskey(): Boolean {
        return sessionRepository.session.isUserLoggedInUsingPasskey
    }

    /**
     * Set to true by finalizeLoginWithOidcResponse after a successful finalize.
     */
    override fun setIsUserLoggedInUsingPasskey(isPasskeyFlow: Boolean) {
        sessionRepository.session.isUserLoggedInUsingPasskey = isPasskeyFlow
    }

    /**
     * Starts the application's login migration unless it has already been completed.
     *
     * @param memberId The member id passed to the migration.
     * @param mosaicExternalUserId An optional external user id; a fallback value is passed when it is `null`.
     */
    private suspend fun runAppLoginMigration(memberId: String, mosaicExternalUserId: String?) {
        // Check if app migration has already been completed. If not, kick the migration process here
        if (localDataMigrationManager.hasAppLoginMigrationCompleted()) return

        val externalUserId = mosaicExternalUserId ?: StringDecoder.getStringLiteralFromString("0g3")

        localDataMigrationManager.startAppLoginMigration(
            memberId,
            externalUserId
        )
    }

    /**
     * The const and JvmField members compile to static fields, so Java callers can read them
     * without going through the companion instance.
     */
    companion object {
        const val HTML_ERROR_RETURN_MAX_TRIES = 3

        @JvmField
        val HTML_TYPE_CONTENT: String = StringDecoder.getStringLiteralFromString("0go")

        @JvmField
        val RESPONSE_HEADER_CONTENT_TYPE: String = StringDecoder.getStringLiteralFromString("0g6")
    }
}
