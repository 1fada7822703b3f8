// Stand-in for the Dynatrace analytics agent (com.dynatrace.agent:agent-android, not served).
// Nothing is sent anywhere: actions are plain in-memory objects and the applied privacy options are kept.
package com.dynatrace.android.agent

import com.dynatrace.android.agent.conf.UserPrivacyOptions

object Dynatrace {
    @Volatile var userPrivacyOptions: UserPrivacyOptions? = null
        private set

    @JvmStatic fun applyUserPrivacyOptions(options: UserPrivacyOptions) {
        userPrivacyOptions = options
    }

    @JvmStatic fun enterAction(name: String): DTXAction = DTXAction(name, null)

    @JvmStatic fun enterAction(name: String, parent: DTXAction): DTXAction = DTXAction(name, parent)

    /**
     * Empty here; Dynatrace reports the error.
     */
    @JvmStatic fun reportError(errorName: String, throwable: Throwable) {}
}
