/*
 * Declares the Retrofit suspend call that posts a link destination to the sign-on shortcut
 * endpoint with a fixed header and returns the link as a String result.
 */
package ixvora.n739h8.nZDmA2.tifpY4.sso

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.rpDWj8.LinkDestination

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SsoApiService {

    @Headers("x-hqy-mobile: ExampleVendor")
    @POST("/SignOn/CreateSignOnShortcutV2")
    suspend fun getSsoLink(
        @Body ssoLinkRequestDTO: LinkDestination
    ): ApiResult<String>
}
