package com.obridex.accountprotection.collection.datamanagement.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import config.RiskIdConfigManager
import kotlinx.coroutines.runBlocking
import locationconfig.LocationFetchConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LocationFetchTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun resetConfiguration() {
        // The config manager instance outlives each test, so clearing it keeps one test's location
        // settings out of the next.
        RiskIdConfigManager.getInstance(app).configuration = null
    }

    private fun config(strategy: LocationFetchStrategy) = object : LocationFetchConfig {
        override fun getFetchTimeout() = 200L
        override fun getFetchStrategy() = strategy
    }

    @Test
    fun lastKnownLocationIsReturnedOnlyWithLocationPermission() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.08; longitude = 34.78; time = System.currentTimeMillis()
        }
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The shadow manager holds a GPS fix, so the last-known path has a location once
        // permission is granted.
        shadowOf(locationManager).simulateLocation(fix)
        val fetcher = LocationFetcher(app)

        // Without ACCESS_FINE_LOCATION the fetch still returns a result: not null, but invalid and
        // carrying the error message.
        val refused = runBlocking { fetcher.fetchLocation(config(LocationFetchStrategy.ForceLastKnownLocation)) }
        assertEquals("No location permissions were granted", refused?.errorMessage)
        assertTrue(refused?.isValid() == false)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val found = runBlocking { fetcher.fetchLocation(config(LocationFetchStrategy.ForceLastKnownLocation)) }
        // The result reuses these fields: sessionId holds the latitude, transactionId the
        // longitude and clientId the provider.
        assertEquals(32.08, found!!.sessionId!!.toDouble(), 1e-9)
        assertEquals(34.78, found.transactionId!!.toDouble(), 1e-9)
        assertEquals(LocationManager.GPS_PROVIDER, found.clientId)
    }

    @Test
    fun requestStrategyComesFromCallerThenActionThenConfiguredDefault() {
        // A forcing strategy from the caller wins. Default falls to the action's entry, where
        // login's -1 gives ForceLastKnownLocation. "transfer" has no entry, so its LastKnown(0)
        // becomes LastKnown(5) from defaultFetchStrategy.
        RiskIdConfigManager.getInstance(app).configuration = TSRiskIDConfigurationModel(
            locationConfig = TSRiskIDConfigurationModel.LocationConfigModel(
                isEnabled = true, triggerActionQueryTimeout = 3000L,
                defaultFetchStrategy = 5, actionFetchStrategies = mapOf("login" to -1)
            )
        )

        assertEquals(LocationFetchStrategy.ForceCurrentLocation,
            LocationRequest(app, "login", LocationFetchStrategy.ForceCurrentLocation).getFetchStrategy())
        assertEquals(LocationFetchStrategy.ForceLastKnownLocation,
            LocationRequest(app, "login", LocationFetchStrategy.Default).getFetchStrategy())
        assertEquals(LocationFetchStrategy.LastKnown(5),
            LocationRequest(app, "transfer", LocationFetchStrategy.LastKnown(0)).getFetchStrategy())
        // With a null strategy, the timeout comes from triggerActionQueryTimeout, 3000 ms.
        assertEquals(3000L, LocationRequest(app, "transfer", null).getFetchTimeout())

        // With no configuration, Default becomes ForceCurrentLocation and the timeout falls back
        // to 5000 ms.
        RiskIdConfigManager.getInstance(app).configuration = null
        assertEquals(LocationFetchStrategy.ForceCurrentLocation,
            LocationRequest(app, "transfer", LocationFetchStrategy.Default).getFetchStrategy())
        assertEquals(5000L, LocationRequest(app, "transfer", null).getFetchTimeout())
    }
}
