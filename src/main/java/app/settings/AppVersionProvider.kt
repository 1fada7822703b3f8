package app.settings

/**
 * Provides the app's version name.
 */
interface AppVersionProvider {
    /**
     * Returns the version name as a display string, not a numeric version code.
     */
    fun getVersionName(): String
}
