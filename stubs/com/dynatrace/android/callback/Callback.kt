// Stand-in for the Dynatrace agent's instrumentation callbacks (com.dynatrace.agent:agent-android, not served).
// They observe nothing and change nothing.
package com.dynatrace.android.callback

import android.app.Application
import android.view.View

object Callback {
    @JvmStatic fun onCreate(application: Application) {}
    @JvmStatic fun onClick_enter(view: View?) {}
    @JvmStatic fun onClick_exit() {}
}
