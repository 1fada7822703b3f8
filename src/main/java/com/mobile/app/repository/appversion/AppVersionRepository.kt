/*
 * Declares version data access: a suspending remote lookup of current version info for an OS
 * string, synchronous get, save and clear of a stored MobileVersionInfo, and a suspending
 * minimum-versions fetch.
 */
package com.mobile.app.repository.appversion

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.data.result.version.CurrentVersionInfo
import com.app.mobile.data.result.version.MinVersions
import com.app.mobile.data.result.version.MobileVersionInfo

interface AppVersionRepository {
    suspend fun getCurrentAppVersion(os: String): ApiResult<CurrentVersionInfo>

    fun get(): MobileVersionInfo
    fun save(appVersionDataWrapper: MobileVersionInfo)
    fun clear()

    suspend fun getMobileAndroidVersion(): ApiResult<MinVersions>
}
