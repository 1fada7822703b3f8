package com.obridex.accountprotection.collection.utils.location

import a.SessionInfo
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Gives the device's location provider. A location travels as a [SessionInfo]: latitude in
 * sessionId, longitude in transactionId, the provider in clientId and the fix time in timestamp.
 */
internal object LocationProviderFactory {

    @JvmStatic
    fun getLocationProvider(context: Context): LocationProvider = SystemLocationProvider(context.applicationContext)

    private class SystemLocationProvider(private val context: Context) : LocationProvider {
        private val manager: LocationManager? = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        override fun isPermissionGranted(context: Context): Boolean =
            LocationProvider.LocationPermissions.hasAnyLocationPermission(context)

        @SuppressLint("MissingPermission")
        override suspend fun getLastKnownLocation(): SessionInfo? {
            val manager = manager ?: return null
            // Every enabled provider is asked, and the newest fix is kept. A provider that throws
            // or has no fix is skipped, and the result is null when none has one.
            return manager.getProviders(true)
                .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
                .maxByOrNull { it.time }
                ?.toSessionInfo()
        }

        @SuppressLint("MissingPermission")
        override suspend fun getCurrentLocation(): SessionInfo? {
            val manager = manager ?: return null
            // With no enabled provider there is no location, whatever the API level.
            val provider = manager.getProviders(true).firstOrNull() ?: return null
            // LocationManager.getCurrentLocation exists only from API 30 (R); older devices get
            // the newest last known fix instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return getLastKnownLocation()
            return suspendCancellableCoroutine { continuation ->
                val signal = CancellationSignal()
                // Cancelling the coroutine cancels the request, so the system stops looking.
                continuation.invokeOnCancellation { signal.cancel() }
                // The answer arrives on the main thread, and a null location resumes the coroutine
                // with null.
                manager.getCurrentLocation(provider, signal, ContextCompat.getMainExecutor(context)) { location ->
                    continuation.resume(location?.toSessionInfo())
                }
            }
        }

        private fun Location.toSessionInfo() = SessionInfo(
            sessionId = latitude.toString(),
            transactionId = longitude.toString(),
            clientId = provider,
            timestamp = time
        )
    }
}
