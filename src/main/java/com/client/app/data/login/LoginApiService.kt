/*
 * Declares the Retrofit suspend endpoints for logging in with credentials or with a token, posting
 * a token to the mobile session endpoint, and checking whether a username should use OIDC. Each
 * call returns its response wrapped in ApiResult.
 */
package com.client.app.data.login

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.data.api.auth.AuthResult
import app.mobile.client.data.api.auth.LoginRequest

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginApiService {
  @POST("/Partner/MobileAuthenWS.asmx/AppLogin")
  suspend fun appLogin(@Body credentials: LoginRequest, @Header("AppVersionCheck") header: String): ApiResult<AuthResult>

  /**
   * The body is a String that LoginRepositoryImpl has already serialized to JSON, so this header
   * sets the content type explicitly.
   */
  @Headers("Content-Type: application/json")
  @POST("/Partner/MobileAuthenWS.asmx/AppLoginWithToken")
  suspend fun appLoginWithToken(@Body loginTokenDTO: String, @Header("AppVersionCheck") header: String):  ApiResult<AuthResult>

  @Headers("Content-Type: application/json; charset=UTF-8")
  @POST("/api/mobilesession")
  suspend fun exchangeTokenForCookie(@Body token: String):  ApiResult<Unit>

  @Headers("Content-Type: application/json; charset=UTF-8")
  @POST("/api/mobilesession/checkoidc")
  suspend fun shouldUsernameUseOidc(@Body username: String):  ApiResult<Boolean>
}
