// Stand-in for the Intercom chat SDK's entry point (io.intercom.android:intercom-sdk, no usable version served).
// No messenger is shown and nothing is sent: the client only records what it was told.
package io.intercom.android.sdk

import android.app.Application
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor() {
    enum class Visibility { GONE }

    var userId: String? = null
        private set
    var isLoggedIn = false
        private set
    var userHash: String? = null
        private set
    var userAttributes: UserAttributes? = null
        private set
    var inAppMessageVisibility: Visibility? = null
        private set
    var presentCount = 0
        private set

    fun loginUnidentifiedUser() {
        userId = null
        isLoggedIn = true
    }

    fun loginIdentifiedUser(registration: Registration) {
        userId = registration.userId
        isLoggedIn = true
    }

    fun logout() {
        userId = null
        userHash = null
        userAttributes = null
        isLoggedIn = false
    }

    fun setUserHash(hash: String) {
        userHash = hash
    }

    fun updateUser(attributes: UserAttributes) {
        userAttributes = attributes
    }

    fun setInAppMessageVisibility(visibility: Visibility) {
        inAppMessageVisibility = visibility
    }

    /**
     * Only counts calls; Intercom's present() opens the messenger.
     */
    fun present() {
        presentCount++
    }

    companion object {
        @JvmField val GONE = Visibility.GONE

        private val client = Intercom()

        var application: Application? = null
            private set
        var apiKey: String? = null
            private set
        var appId: String? = null
            private set
        var logLevel = 0
            private set

        @JvmStatic fun initialize(application: Application, apiKey: String, appId: String) {
            this.application = application
            this.apiKey = apiKey
            this.appId = appId
        }

        @JvmStatic fun setLogLevel(level: Int) {
            logLevel = level
        }

        @JvmStatic fun client(): Intercom = client
    }
}
