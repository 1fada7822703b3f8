/*
 * Declares how callers ask for the device's current or last known location, each returned as a
 * nullable SessionInfo, and how they check location permission. The nested LocationPermissions
 * object checks fine and coarse location grants through ContextCompat, so callers can gate the
 * location requests on it.
 */
package com.obridex.accountprotection.collection.utils.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import a.SessionInfo

internal interface LocationProvider {
    /**
     * Both lookups are suspend functions returning a nullable result, so callers must run them in
     * a coroutine and handle null.
     */
    suspend fun getCurrentLocation(): SessionInfo?
    suspend fun getLastKnownLocation(): SessionInfo?
    fun isPermissionGranted(context: Context): Boolean

    object LocationPermissions {

        // Returns the fine and/or coarse location permissions currently granted
        @JvmStatic
        fun getGrantedLocationPermissions(context: Context): List<String> {
            // listOfNotNull drops each denied entry, so the result holds zero, one or two items,
            // with fine first when both are granted.
            return listOfNotNull(
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Manifest.permission.ACCESS_FINE_LOCATION
                } else null,
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Manifest.permission.ACCESS_COARSE_LOCATION
                } else null
            )
        }

        @JvmStatic
        fun hasAnyLocationPermission(context: Context): Boolean {
            // The || short-circuits, so coarse is checked only when fine is denied; either grant
            // alone yields true.
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
