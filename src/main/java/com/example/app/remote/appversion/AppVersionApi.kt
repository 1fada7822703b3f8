/*
 * Declares the Retrofit endpoints for app version data, and each suspend call returns its response
 * body wrapped in an ApiResult.
 */
package com.example.app.remote.appversion

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.data.result.version.CurrentVersionInfo
import com.app.mobile.data.result.version.MinVersions

import retrofit2.http.GET
import retrofit2.http.Path

interface AppVersionApi {
    @GET("/api/mobile/GetCurrentAppVersion/{os}")
    suspend fun getCurrentAppVersion(@Path(value = "os") os: String): ApiResult<CurrentVersionInfo>


    /**
     * Unlike the call above, this path has no /api prefix and takes no OS argument.
     */
    @GET("/mobile/MobileAndroidVersion")
    suspend fun getMobileAndroidVersion(): ApiResult<MinVersions>

}
