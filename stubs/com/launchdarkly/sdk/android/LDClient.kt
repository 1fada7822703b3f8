// Stand-in for the LaunchDarkly Android client SDK (com.launchdarkly.sdk.android, not served on Maven
// Central), an outside feature-flag service: only the members LaunchDarklyFlagClient calls. The client
// reaches no flag server, so every flag answers the default its caller gives.
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import java.io.Closeable

class LDClient private constructor(val config: LDConfig, val context: LDContext) : Closeable {
    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = defaultValue

    fun jsonValueVariation(flagKey: String, defaultValue: LDValue): LDValue = defaultValue

    override fun close() = Unit

    companion object {
        /**
         * startWaitSeconds is ignored because nothing is fetched, unlike the SDK, which waits up
         * to that long for flags.
         */
        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int): LDClient =
            LDClient(config, context)
    }
}

class LDConfig private constructor(val mobileKey: String, val dataSource: Components.DataSource?, val events: Components.EventsBuilder?) {
    class Builder(autoEnvAttributes: AutoEnvAttributes) {
        enum class AutoEnvAttributes { Enabled, Disabled }

        private var mobileKey = ""
        private var dataSource: Components.DataSource? = null
        private var events: Components.EventsBuilder? = null
        fun mobileKey(key: String) = apply { mobileKey = key }
        fun dataSource(source: Components.DataSource) = apply { dataSource = source }
        fun events(events: Components.EventsBuilder) = apply { this.events = events }
        fun build() = LDConfig(mobileKey, dataSource, events)
    }
}

object Components {
    class DataSource internal constructor(val polling: Boolean)

    class EventsBuilder internal constructor(val allAttributesPrivate: Boolean) {
        fun allAttributesPrivate(value: Boolean) = EventsBuilder(value)
    }

    @JvmStatic fun pollingDataSource() = DataSource(polling = true)

    @JvmStatic fun sendEvents() = EventsBuilder(allAttributesPrivate = false)
}
