/*
 * Routes version queries: current-version lookups go straight to AppVersionService, while get,
 * save and clear delegate to AppVersionStore. getMobileAndroidVersion joins the two. It reads the
 * store first and writes back only when the service returns ApiSuccess.
 */
package com.mobile.app.repository.appversion

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.data.result.version.CurrentVersionInfo
import com.app.mobile.data.result.version.MinVersions
import com.app.mobile.data.result.version.MobileVersionInfo
import com.example.app.remote.appversion.AppVersionService
import app.state.appversion.AppVersionStore

class AppVersionRepositoryImpl(
    private val appVersionService: AppVersionService,
    private val appVersionMemoryStorage: AppVersionStore
) : AppVersionRepository {

    override suspend fun getCurrentAppVersion(os: String): ApiResult<CurrentVersionInfo> {
        return appVersionService.getCurrentAppVersion(os)
    }

    override fun clear() = appVersionMemoryStorage.clear()

    override fun get(): MobileVersionInfo {
        return appVersionMemoryStorage.get()
    }

    override fun save(appVersionDataWrapper: MobileVersionInfo) = appVersionMemoryStorage.save(appVersionDataWrapper)

    // Served from memory when already known; otherwise fetched and cached on success.
    override suspend fun getMobileAndroidVersion(): ApiResult<MinVersions> = with(get()) {
        // with(get()) binds mobileAndroidVersion and copy to the snapshot read before the fetch,
        // so the saved copy keeps that snapshot's other fields; a failed result is returned
        // unchanged and nothing is saved.
        mobileAndroidVersion?.let { ApiResult.ApiSuccess(it) } ?: appVersionService.getMobileAndroidVersion().also { result ->
            if (result is ApiResult.ApiSuccess) {
                save(copy(mobileAndroidVersion = result.data))
            }
        }
    }

}
