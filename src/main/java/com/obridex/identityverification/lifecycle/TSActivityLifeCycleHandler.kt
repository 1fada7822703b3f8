package com.obridex.identityverification.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks that do nothing unless overridden, so a handler names only the
 * events it needs.
 */
interface TSActivityLifeCycleHandler : Application.ActivityLifecycleCallbacks {
    /**
     * The defaults do nothing, so an implementer overrides only the events it reacts to. All other
     * lifecycle events are accepted and ignored.
     */
    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity?) {}
    override fun onActivityResumed(activity: Activity?) {}
    override fun onActivityPaused(activity: Activity?) {}
    override fun onActivityStopped(activity: Activity?) {}
    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
