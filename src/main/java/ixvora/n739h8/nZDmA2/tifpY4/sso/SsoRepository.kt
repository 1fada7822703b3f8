/*
 * Declares the suspend call that turns a destination URL into a sign-on link wrapped in an
 * ApiResult.
 */
package ixvora.n739h8.nZDmA2.tifpY4.sso

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

interface SsoRepository {
    suspend fun getSsoLink(destinationUrl: String): ApiResult<String>
}
