/*
 * Sends a location event each time the observed lifecycle reaches onStart, using a single shared
 * observer per process. onStart launches an IO coroutine that runs sendLocationEvent. That
 * function passes four gates in order before collecting: the configuration must be loaded,
 * collection must be enabled, the client must allow location events, and the holder configuration
 * must not be disabled. The holder configuration is then passed to collectLocation.
 */
package com.obridex.accountprotection.collection.dynamic

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.obridex.accountprotection.collection.datamanagement.location.DefaultLocationCollector
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import config.RiskIdConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.obridex.accountprotection.collection.datamanagement.location.LocationCollector as LocationManager
import app.location.api.LocationManagerHolder

internal class TSAppLifecycleObserver private constructor(private val mContext: Application) :
    DefaultLifecycleObserver {

    /**
     * Fetched once when the singleton is built and reused on every start.
     */
    private val locationManager: LocationManager = DefaultLocationCollector.getInstance(mContext)

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // A new scope is created on each start, and onStop does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            sendLocationEvent()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Do nothing
    }

    /**
     * The first two checks return without logging. The later two log the reason before returning.
     */
    suspend fun sendLocationEvent() {
        if (RiskIdConfigManager.getInstance(mContext).configuration == null) {
            return
        }
        if (locationManager.isCollectionDisabled()) {
            return
        }
        if (!locationManager.isLocationEventsEnabled()) {
            TSLog.d(
                mContext,
                TSModuleInfoRiskIDImp,
                "[location]: Location events are disabled by client"
            )
            TSLog.d(
                mContext,
                TSModuleInfoRiskIDImp,
                "[location]: Location events are disabled by client"
            )
            return
        }

        val config = LocationManagerHolder.Companion.getInstance(mContext)
        if (config.isDisabled()) {
            TSLog.d(
                mContext,
                TSModuleInfoRiskIDImp,
                "[location]: Location events are disabled by configuration"
            )
            return
        }
        TSLog.d(
            mContext,
            TSModuleInfoRiskIDImp,
            "[location]: Collecting location event (init & app foreground)"
        )
        locationManager.collectLocation(config)
    }

    companion object {
        @Volatile
        var instance: TSAppLifecycleObserver? = null

        /**
         * Double-checked locking on the volatile field creates one instance. The argument is used
         * only on the first call, and later calls return the existing observer.
         */
        @JvmStatic
        fun getInstance(applicationContext: Application): TSAppLifecycleObserver {
            if (instance == null) {
                synchronized(this@Companion) {
                    if (instance == null) {
                        instance = TSAppLifecycleObserver(applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
