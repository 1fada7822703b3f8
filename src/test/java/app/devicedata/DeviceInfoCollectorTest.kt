package app.devicedata

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import collector.BaseCollector
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import config.RiskIdConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import runtime.strings.StringDecoder

/**
 * Under the stand-in decoder the collector's telephony and external-display sections can't run: they ask
 * for their system services by hidden names, get null, and `collectAll` reads them outside any guard. The
 * tests leave those sections out the way the code itself allows, through the configuration's ignore list
 * under the sections' own keys.
 */
@RunWith(AndroidJUnit4::class)
class DeviceInfoCollectorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Keys come through StringDecoder, so lookups use the same names the collector writes.
     */
    private val batteryKey = StringDecoder.decode("YF52")
    /**
     * These two sections are always ignored, as the class comment explains.
     */
    private val unguardedKeys = arrayOf(StringDecoder.decode("YF50q"), StringDecoder.decode("YF50D"))

    /**
     * This replaces the whole configuration with the unguarded sections plus any extra keys.
     */
    private fun ignoring(vararg keys: String) {
        RiskIdConfigManager.getInstance(app).configuration =
            TSRiskIDConfigurationModel(sdkDeviceDataCollectionIgnoreList = listOf(*unguardedKeys, *keys))
    }

    @After
    fun resetConfiguration() {
        // The configuration manager is a singleton, so an ignore list left here would reach other
        // tests.
        RiskIdConfigManager.getInstance(app).configuration = null
    }

    /**
     * collectAll must report success; otherwise the test fails here.
     */
    private fun collect(): BaseCollector.CollectedEvent =
        BaseCollector.CollectedEvent().also { assertTrue(DeviceInfoCollector(app).collectAll(it) {}) }

    @Suppress("DEPRECATION")
    @Test
    fun batteryStateIsReadFromTheStickyBatteryBroadcastUnlessIgnored() {
        // A sticky broadcast stays available after it is sent, so a later read of the battery
        // state sees these extras.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))

        ignoring()
        // The battery reads 45 of a scale of 100, status full, health good, plugged by USB.
        val battery = collect().getJSONObject(batteryKey)
        assertTrue(battery.getBoolean(StringDecoder.decode("YF5q")))
        assertEquals(45, battery.getInt(StringDecoder.decode("YF53")))
        assertEquals(100, battery.getInt(StringDecoder.decode("YF5T")))
        assertEquals("good", battery.getString(StringDecoder.decode("YF5D")))
        // The health and plug extras come out as readable strings, not their integer constants.
        assertEquals("battery plugged USB", battery.getString(StringDecoder.decode("YF5G")))

        ignoring(batteryKey)
        // An ignored section is left out whole rather than written empty.
        assertFalse(collect().has(batteryKey))
    }

    @Test
    fun aSectionThatFailsIsLeftOutAndTheOthersAreStillCollected() {
        // No battery broadcast was ever sent, so the battery section has no intent to read.
        ignoring()
        val data = collect()
        assertFalse(data.has(batteryKey))
        // Other sections still produce data.
        assertTrue(data.length() > 0)
    }
}
