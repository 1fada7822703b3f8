package app.config.changes

import android.content.Context
import collectables.Collectables

/**
 * Hands configuration changes to the components that react to them.
 */
class ConfigChangeManager private constructor() {

    /** The configuration fields whose change is detected. */
    enum class ConfigChangeType {
        SDK_ENABLED, PUBLIC_KEY, TIMESTAMP, DEVICE_EVENT_DATA_COLLECTION_IGNORE_LIST, SDK_DEVICE_DATA_COLLECTION_IGNORE_LIST,
        SU_PATHS, ROOT_DETECTION_SETTINGS, ENDPOINT_IGNORE_LIST, BUFFER_INTERVAL, BUFFER_SIZE, ACTIONS, STATIC_DATA_INTERVAL,
        MAX_PARALLEL_REQUESTS, CONNECTION_TIMEOUT, REQUEST_RETRY_COUNT, VIEWS_IGNORE_LIST, SCREENS_IGNORE_LIST,
        SCREENS_ALLOW_LIST, LOCATION_CONFIG
    }

    interface ConfigChangeListener {
        fun onReset()
        fun onConfigurationChangeRequests(requestConfigurationChanges: ArrayList<Collectables.Collectable>)
    }

    /**
     * Notifies the listener of the changes among those it handles; nothing when none of them is
     * concerned.
     */
    fun notifyChanges(
        changes: List<Collectables.Collectable>,
        handled: List<Collectables.Collectable>,
        listener: ConfigChangeListener
    ) {
        // Keeps the order of changes and any duplicates in it. Membership in handled uses
        // Collectable equality.
        val concerned = changes.filterTo(ArrayList()) { it in handled }
        if (concerned.isNotEmpty()) {
            // With no concerned change the listener is not called at all, not even with an empty
            // list.
            listener.onConfigurationChangeRequests(concerned)
        }
    }

    companion object {
        /**
         * A single instance is created eagerly.
         */
        private val instance = ConfigChangeManager()

        @JvmStatic
        fun getInstance(context: Context): ConfigChangeManager = instance
    }
}
