/*
 * Attaches fragment lifecycle callbacks to an activity so fragment events reach the given
 * CollectorCallback. An AppCompatActivity uses the support fragment manager with one lazily built
 * wrapper, and any other activity uses the framework fragment manager with another.
 * registerCallbacks first scans the view tree and registers nothing unless a container-like child
 * is found. unregisterCallbacks picks the wrapper by activity type, without that check.
 */
package sdk.collector

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import collector.BaseCollector.CollectorCallback
import com.obridex.accountprotection.collection.dynamic.AppCompactActivityFragmentLifecycleCallbacksAttach
import com.obridex.accountprotection.collection.dynamic.FragmentLoadCallback

class FragmentCallbackRegistrar(private val listener: CollectorCallback) {

    private val supportCallbacks by lazy { AppCompactActivityFragmentLifecycleCallbacksAttach(listener) }

    private val frameworkCallbacks by lazy { FragmentLoadCallback(listener) }

    companion object {
        /**
         * Depth-first search of the descendants only, since the root itself is not tested. Any
         * FrameLayout counts as a match, so a plain FrameLayout child makes this return true.
         */
        fun hasFragmentContainer(view: View): Boolean {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val childView = view.getChildAt(i)
                    if (childView is FragmentContainerView
                        || childView is Fragment
                        || childView is FrameLayout
                    ) {
                        return true
                    }

                    if (childView is ViewGroup && hasFragmentContainer(childView as View)) {
                        return true
                    }
                }
            }
            return false
        }
    }

    fun unregisterCallbacks(activity: Activity) {
        if (activity is AppCompatActivity) {
            // The same wrapper instance that was registered is passed for unregistering.
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                supportCallbacks
            )
        } else {
            activity.fragmentManager.unregisterFragmentLifecycleCallbacks(
                frameworkCallbacks
            )
        }
    }

    fun registerCallbacks(entryView: View, activity: Activity) {
        // Without a matching descendant, this activity gets no fragment callbacks.
        if (!hasFragmentContainer(entryView)) return

        if (activity is AppCompatActivity) {
            // Passing true also delivers callbacks for fragments in nested child fragment
            // managers.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                supportCallbacks,
                true
            )
        } else {
            activity.fragmentManager.registerFragmentLifecycleCallbacks(
                frameworkCallbacks,
                true
            )
        }
    }
}
