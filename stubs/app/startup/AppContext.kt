// Stand-in for the app-shielding runtime's application-context holder, which this source tree does not hold.
// It hands out the application that AgentInit.attach was given.
package app.startup

import android.app.Application
import android.content.Context

object AppContext {
    @Volatile internal var application: Application? = null

    @JvmStatic fun get(): Context =
        application ?: throw IllegalStateException("AgentInit.attach has not run")
}
