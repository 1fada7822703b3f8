package app.core.feature.auth.result.model

/**
 * The outcome of the version check before login: nothing to do, an app update that must be
 * installed, an Android version that is no longer supported, or a check that could not be made.
 */
enum class AppVersionStatus {
    NO_UPDATES,
    REQUIRED_APP_VERSION_UPDATE,
    OS_NOT_SUPPORTED,
    /**
     * A failed check is a separate outcome, not the same as NO_UPDATES.
     */
    CHECK_FAILED
}
