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

    companion object {
        /**
         * Depth-first search of descendants; the root view itself is not checked.
         */
        fun hasFragmentContainer(view: View): Boolean {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val childView = view.getChildAt(i)
                    // Any FrameLayout counts, so ordinary layouts also enable fragment callbacks.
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
            // A new wrapper is built for unregistering; it matches the registered one only if the
            // wrapper types compare equal.
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                AppCompactActivityFragmentLifecycleCallbacksAttach(listener)
            )
        } else {
            activity.fragmentManager.unregisterFragmentLifecycleCallbacks(
                FragmentLoadCallback(listener)
            )
        }
    }

    fun registerCallbacks(entryView: View, activity: Activity) {
        // Skips registration when no fragment container is found under the entry view.
        if (!hasFragmentContainer(entryView)) return

        if (activity is AppCompatActivity) {
            // Passing true also reports lifecycle events of nested child fragments.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                AppCompactActivityFragmentLifecycleCallbacksAttach(listener),
                true
            )
        } else {
            activity.fragmentManager.registerFragmentLifecycleCallbacks(
                FragmentLoadCallback(listener),
                true
            )
        }
    }
}
