/*
 * Defines the login operations the data layer offers to callers. Unlike LoginApiService, the token
 * login here takes a TokenRequest object rather than a JSON string, so the implementation does the
 * serializing.
 */
package com.client.app.data.login

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.data.api.auth.AuthResult
import app.mobile.client.data.api.auth.LoginRequest
import app.mobile.client.data.api.auth.TokenRequest

interface LoginRepository  {

  suspend fun appLogin(loginCredentials: LoginRequest, header: String): ApiResult<AuthResult>

  suspend fun appLoginWithToken(loginCredentials: TokenRequest, header: String): ApiResult<AuthResult>

  suspend fun exchangeTokenForCookie(
    token: String
  ): ApiResult<Unit>

  suspend fun shouldUsernameUseOidc(
    username: String
  ): ApiResult<Boolean>
}
