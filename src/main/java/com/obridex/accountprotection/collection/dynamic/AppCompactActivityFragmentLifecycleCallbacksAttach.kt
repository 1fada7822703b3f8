/*
 * Turns each fragment attachment that a FragmentManager reports into a "fragment_load" location
 * event and passes it to the collector callback. The event carries the current time and the
 * application package joined to the fragment's class simple name.
 */
package com.obridex.accountprotection.collection.dynamic

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import collector.BaseCollector.CollectorCallback
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog

class AppCompactActivityFragmentLifecycleCallbacksAttach(var collectorCallback: CollectorCallback) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
        super.onFragmentAttached(fm, fragment, context)

        val fragmentName = fragment.javaClass.simpleName
        val applicationPackageName = context.applicationContext.packageName
        TSLog.d(context, TSModuleInfoRiskIDImp,"Fragment is Attached, Fragment Name: $fragmentName")
        // With application package "a.b" and a fragment class LoginFragment, the event target
        // becomes "a.b.LoginFragment".
        val loadEvent = InteractionCollector.LocationEvent("fragment_load", System.currentTimeMillis(), "$applicationPackageName.$fragmentName")
        collectorCallback?.onEvent(loadEvent)
    }
}
