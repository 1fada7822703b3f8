/*
 * Implements LoginRepository by passing each call to LoginApiService inside handleRequest, which
 * comes from ApiRequestHandler. Both login methods share failedLoginCount: each one waits on it
 * before calling the service, then updates it from the returned status. The two string-body calls
 * wrap their argument in a decoded value before sending it.
 */
package com.client.app.data.login

import android.content.Context

import com.google.gson.GsonBuilder

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionEvent
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionName
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.EventName
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import app.mobile.client.data.api.auth.AuthResult
import app.mobile.client.data.api.auth.LoginRequest
import app.mobile.client.data.api.auth.TokenRequest
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

import kotlinx.coroutines.delay

class LoginRepositoryImpl(
  private val loginAPIService: LoginApiService,
  context: Context,
  networkStatusProvider: NetworkStatusProvider,
  private val analytics: AnalyticsTracker,
  serverMaintenanceObserver: ServerMaintenanceObserver,
  backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
  context = context,
  networkStatusProvider = networkStatusProvider,
  analytics = analytics,
  serverMaintenanceObserver = serverMaintenanceObserver,
  backgroundEventHandler = backgroundEventHandler
), LoginRepository {

  /**
   * The count starts at -1, so the first failure brings it to 0. Only a second failure in a row
   * causes a real pause.
   */
  private var failedLoginCount = -1

  // Waits five seconds for each failed login before the next attempt
  private suspend fun delayLoginRetry() {
    // delay returns at once for zero or negative times. With a count of 2, the wait is 2 * 5 *
    // 1000 = 10000 ms.
    delay(failedLoginCount * 5L * 1000)
  }
  private fun updateFailedLoginCount(status: Int?) {
    // A null status also differs from SUCCESS, so it counts as a failure. Any success resets the
    // count to zero.
    if (status != LoginErrorStatus.SUCCESS.status) failedLoginCount++ else failedLoginCount = 0
  }

  override suspend fun appLogin(loginCredentials: LoginRequest, header: String): ApiResult<AuthResult> = handleRequest {
    delayLoginRetry()
    // The analytics timing covers only the service call, not the retry delay before it.
    analytics.startApiAction(ApiAction.LOGIN)
    val result = loginAPIService.appLogin(loginCredentials, header)
    analytics.endApiAction(ApiAction.LOGIN)

    // The mapping copies the headers into the result. An HTTP 202 marks the password as
    // compromised, and any other status leaves the flag false.
    val mappedResult = result.mapSuccessWithHeadersAndStatusCode { authResult, headers, statusCode ->
      authResult.copy(headers = headers, wasPasswordCompromised = statusCode == 202)
    }
    if (mappedResult is ApiResult.ApiSuccess) {
      analytics.addEvent(ActionName.LOGIN_DATA_LOAD, EventName(ActionEvent.LOGIN_STATUS, mappedResult.data.d?.status.toString()))
      // Only an ApiSuccess updates the count. An ApiFailure is logged as an error and leaves the
      // count unchanged.
      updateFailedLoginCount(mappedResult.data.d?.status)
    }

    if (mappedResult is ApiResult.ApiFailure) {
      analytics.addError(ActionName.LOGIN_DATA_LOAD, mappedResult.error)
    }

    mappedResult
  }

  override suspend fun appLoginWithToken(
    loginCredentials: TokenRequest,
    header: String
  ): ApiResult<AuthResult> = handleRequest {
    // This method shares the delay and the failure count with appLogin but records no analytics.
    // By default Gson escapes characters such as < > & = as unicode sequences; disabling that
    // keeps them literal in the body.
    delayLoginRetry()
    // Serialize the credentials without HTML escaping
    val resp = loginAPIService.appLoginWithToken(
      GsonBuilder().disableHtmlEscaping().create().toJson(loginCredentials), header
    ).mapSuccessWithHeadersAndStatusCode { authResult, headers, statusCode ->
      authResult.copy(headers = headers, wasPasswordCompromised = statusCode == 202)
    }

    if (resp is ApiResult.ApiSuccess) updateFailedLoginCount(resp.data.d?.status)
    resp
  }

  override suspend fun exchangeTokenForCookie(
    token: String
  ): ApiResult<Unit> = handleRequest {
    // The body is the token with the decoded value q placed before and after it.
    val q = StringDecoder.decode("YYNN")
    loginAPIService.exchangeTokenForCookie("${q}$token$q")
  }

  override suspend fun shouldUsernameUseOidc(username: String): ApiResult<Boolean> = handleRequest {
      // This is built the same way as the token body, but with its own decoded value around the
      // username.
      val q = StringDecoder.decode("YYNF")
      loginAPIService.shouldUsernameUseOidc("$q$username$q")
  }
}
