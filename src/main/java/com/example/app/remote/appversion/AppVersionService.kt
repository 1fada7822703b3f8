/*
 * Declares the two suspending version lookups that AppVersionRepository implements, each returning
 * an ApiResult.
 */
package com.example.app.remote.appversion

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.data.result.version.CurrentVersionInfo
import com.app.mobile.data.result.version.MinVersions

interface AppVersionService {
    suspend fun getCurrentAppVersion(os : String): ApiResult<CurrentVersionInfo>
    /**
     * This lookup takes no OS argument.
     */
    suspend fun getMobileAndroidVersion(): ApiResult<MinVersions>

}
