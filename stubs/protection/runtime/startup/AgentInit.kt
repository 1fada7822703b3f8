// Stand-in for the app-shielding runtime's agent attach hook, which this source tree does not hold.
// attach keeps the application, so that AppContext.get() can hand it out.
package protection.runtime.startup

import android.app.Application
import app.startup.AppContext

object AgentInit {
    @JvmStatic fun attach(application: Application) {
        AppContext.application = application
    }
}
