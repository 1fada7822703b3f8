// Stand-in for the app-shielding runtime's activity holder, which this source tree does not hold.
// The lifecycle hooks keep a weak reference to the activity that was last created, started, resumed or
// touched; destroying that activity clears it.
package app.startup

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference

object ActivityHolder {
    @Volatile private var current: WeakReference<Activity>? = null

    @JvmStatic fun getCurrentActivity(): Activity? = current?.get()

    private fun hold(activity: Activity) {
        current = WeakReference(activity)
    }

    private fun release(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    @JvmStatic fun onCreate(activity: Activity, savedInstanceState: Bundle?) = hold(activity)
    @JvmStatic fun onStart(activity: Activity) = hold(activity)
    @JvmStatic fun onResume(activity: Activity) = hold(activity)
    @JvmStatic fun onPause(activity: Activity) {}
    @JvmStatic fun onStop(activity: Activity) {}
    @JvmStatic fun onDestroy(activity: Activity) = release(activity)
    @JvmStatic fun onUserInteraction(activity: Activity) = hold(activity)

    @JvmStatic fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = onCreate(activity, savedInstanceState)
    @JvmStatic fun onActivityStarted(activity: Activity) = onStart(activity)
    @JvmStatic fun onActivityResumed(activity: Activity) = onResume(activity)
    @JvmStatic fun onActivityPaused(activity: Activity) = onPause(activity)
    @JvmStatic fun onActivityStopped(activity: Activity) = onStop(activity)
    @JvmStatic fun onActivityDestroyed(activity: Activity) = onDestroy(activity)
}
