/*
 * Lets a DynamicCollector trigger a location event through the lifecycle observer singleton.
 */
package c

import android.app.Application
import com.obridex.accountprotection.collection.dynamic.TSAppLifecycleObserver

suspend fun DynamicCollector.sendLocationEvent() {
    // The cast throws if context is not an Application.
    with(TSAppLifecycleObserver.getInstance(this.context as Application)) {
        this.sendLocationEvent()
    }
}
