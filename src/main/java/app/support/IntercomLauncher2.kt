package app.support

/**
 * An interface used for launching the Intercom messenger.
 */
interface IntercomLauncher2 {
    /**
     * Launches the Intercom messenger.
     */
    suspend fun launchIntercomMessenger()
}
