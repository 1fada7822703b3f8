package app.update.data

import app.core.feature.auth.result.model.AppVersionStatus

/**
 * Interface for checking app version updates.
 * 
 * Implementations of this interface provide the logic for determining
 * if updates are available and handling different update scenarios.
 */
interface AppUpdateChecker {
    
    /**
     * Checks for any app version updates.
     * 
     * Evaluates both app version and OS version compatibility.
     * Only checks if updates are needed based on environment configuration.
     * 
     * @return AppVersionStatus indicating the update status
     */
    suspend fun checkForVersionUpdates(): AppVersionStatus
    
    /**
     * Checks if updates should be checked for the current environment.
     * 
     * Updates are only checked for specific environments configured with
     * CloudFlare and when the mobile Android version data is not available.
     * 
     * @return true if updates should be checked, false otherwise
     */
    suspend fun isUpdatesCheckNeededForLogin(): Boolean
    
    /**
     * Checks if the current app version is lower than the latest available version.
     * 
     * Compares the installed app version with the current release version
     * provided by the app version repository.
     * 
     * @return true if update is available, false otherwise
     */
    suspend fun isLocalAppVersionLowerThanCurrentReleaseVersion(): Boolean
}
