/*
 * Reports every fragment attach from the framework FragmentManager as a "fragment_load" event
 * whose name is the app package joined to the fragment's simple class name.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Fragment
import android.app.FragmentManager
import android.content.Context
import collector.BaseCollector as DataCollector
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog

class FragmentLoadCallback(
    val collectorCallback: DataCollector.CollectorCallback
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(
        fm: FragmentManager?,
        fragment: Fragment?,
        context: Context?
    ) {
        super.onFragmentAttached(fm, fragment, context)
        val fragmentName = fragment?.javaClass?.simpleName
        val packName: String? = context?.applicationContext?.packageName
        // The log needs a Context, but the event below is sent even when context is null.
        context?.apply {
            TSLog.d(
                this, TSModuleInfoRiskIDImp, "Fragment Attached - Name: $fragmentName"
            )
        }
        // Null parts become the text "null": package com.example with LoginFragment gives
        // "com.example.LoginFragment", while a null context gives "null.LoginFragment".
        val nnContextName = packName + "." + fragmentName
        collectorCallback.onEvent(
            InteractionCollector.LocationEvent(
                "fragment_load",
                System.currentTimeMillis(),
                nnContextName
            )
        )
    }
}
