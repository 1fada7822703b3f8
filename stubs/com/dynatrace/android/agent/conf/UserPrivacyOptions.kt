// Stand-in for the Dynatrace agent's privacy settings and their builder (com.dynatrace.agent:agent-android,
// not served).
package com.dynatrace.android.agent.conf

class UserPrivacyOptions private constructor(
    val dataCollectionLevel: DataCollectionLevel?,
    val crashReportingOptedIn: Boolean,
    val crashReplayOptedIn: Boolean,
) {
    class Builder {
        private var level: DataCollectionLevel? = null
        private var crashReporting = false
        private var crashReplay = false

        fun withDataCollectionLevel(level: DataCollectionLevel) = apply { this.level = level }
        fun withCrashReportingOptedIn(optedIn: Boolean) = apply { crashReporting = optedIn }
        fun withCrashReplayOptedIn(optedIn: Boolean) = apply { crashReplay = optedIn }
        fun build() = UserPrivacyOptions(level, crashReporting, crashReplay)
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
