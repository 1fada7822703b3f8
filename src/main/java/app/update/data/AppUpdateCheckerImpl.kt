package app.update.data

import com.app.mobile.shared.result.providers.DeviceInfoProvider
import app.core.feature.auth.result.model.AppVersionStatus
import app.settings.AppVersionProvider
import app.settings.EnvironmentSettings
import com.mobile.app.repository.appversion.AppVersionRepository
import runtime.strings.StringDecoder

/**
 * Implementation of AppUpdateChecker that monitors app version updates.
 * 
 * This class handles checking for app and OS version updates by comparing
 * local versions against minimum requirements and current release versions
 * provided by the app version repository.
 */
class AppUpdateCheckerImpl(
    private val appVersionRepository: AppVersionRepository,
    private val appRepository: AppVersionProvider,
    private val environmentRepository: EnvironmentSettings,
    private val deviceDataProvider: DeviceInfoProvider
) : AppUpdateChecker {
    
    /**
     * Compares the first [count] parts of two versions.
     * 
     * @return true if [versionA] is lower than [versionB], false otherwise
     */
    private fun isLowerInCommonParts(count: Int, versionA: List<String>, versionB: List<String>): Boolean {
        for (i in 0 until count) {
            val localVersionPart = versionA[i].toIntOrNull()
            val minVersionPart = versionB[i].toIntOrNull()
            
            if (localVersionPart == null || minVersionPart == null) break
            if (localVersionPart < minVersionPart) return true
            if (localVersionPart > minVersionPart) return false
        }
        
        return false
    }
    
    /**
     * Compares app versions to determine if update is needed.
     * 
     * @param currentVersion The currently installed app version
     * @param updateVersion The version to compare against
     * @return true if update is required, false otherwise
     */
    private fun isVersionLowerThan(currentVersion: String, updateVersion: String): Boolean {
        // Check for empty input
        if (currentVersion.isEmpty() || updateVersion.isEmpty()) return false
        
        // Split versions into parts
        val localVersionParts = currentVersion.split(*charArrayOf())
        val minVersionParts = updateVersion.split(*charArrayOf())
        
        // Compare only the parts both versions have
        val commonLength = if (localVersionParts.size != minVersionParts.size) {
            if (localVersionParts.size > minVersionParts.size) minVersionParts.size else localVersionParts.size
        } else {
            localVersionParts.size
        }
        
        return isLowerInCommonParts(commonLength, localVersionParts, minVersionParts)
    }
    
    /**
     * Checks if OS version is supported.
     * 
     * @param osVersion The current OS version on the device
     * @param minOsVersion The minimum required OS version
     * @return true if current OS version is below minimum, false otherwise
     */
    private fun isOsVersionBelowMinimum(osVersion: String, minOsVersion: String): Boolean {
        val currentOsVersionInt = osVersion.toIntOrNull()
        val minimumOsVersionInt = minOsVersion.toIntOrNull()
        
        return currentOsVersionInt != null && minimumOsVersionInt != null && 
               currentOsVersionInt < minimumOsVersionInt
    }

    override suspend fun checkForVersionUpdates(): AppVersionStatus {
        // Early return if update check is not needed
        if (!isUpdatesCheckNeededForLogin()) return AppVersionStatus.NO_UPDATES
        
        // Get device and app information
        val currentOsVersion =  deviceDataProvider.getOSVersionName()
        val currentAppVersion = appRepository.getVersionName()
        
        // Fetch mobile version data from the repository
        val appVersionResponse = appVersionRepository.getMobileAndroidVersion()
        val mobileVersionData = appVersionResponse.dataOrNull
        return when {
            appVersionResponse.isSuccess && mobileVersionData != null -> {
                // Check if app version requires update
                if (isVersionLowerThan(currentAppVersion, mobileVersionData.minAppVersion)) {
                    AppVersionStatus.REQUIRED_APP_VERSION_UPDATE
                }
                // Check if OS version is supported
                else if (isOsVersionBelowMinimum(currentOsVersion, mobileVersionData.minAndroidVersion)) {
                    AppVersionStatus.OS_NOT_SUPPORTED
                } else {
                    AppVersionStatus.NO_UPDATES
                }
            }
            else -> AppVersionStatus.CHECK_FAILED
        }
    }

    override suspend fun isUpdatesCheckNeededForLogin(): Boolean {
        val currentEnvironment = environmentRepository.getCurrentEnvironment()
        return environmentRepository.environmentsWithCloudFlare.contains(currentEnvironment) && appVersionRepository.get().mobileAndroidVersion == null
    }

    override suspend fun isLocalAppVersionLowerThanCurrentReleaseVersion(): Boolean {
        val currentLocalAppVersion = appRepository.getVersionName()
        val fetchCurrentVersionResponse = appVersionRepository.getCurrentAppVersion(StringDecoder.decode(""))
        
        return fetchCurrentVersionResponse.isSuccess.let { isSuccessful ->
            if (isSuccessful) {
                val data = fetchCurrentVersionResponse.dataOrNull
                val currentAppVersion = data?.curVersion ?: StringDecoder.decode("")
                isVersionLowerThan(currentLocalAppVersion, currentAppVersion)
            } else {
                false
            }
        }
    }
}
