package app.device.support

import android.content.Context
import android.os.BatteryManager
import com.app.mobile.shared.result.providers.BatteryProvider
import runtime.strings.StringDecoder

/**
 * Reads the device's battery percentage using [BatteryManager].
 */
class AndroidBatteryInfo(
    private val context: Context,
) : BatteryProvider {
    /**
     * Queries the system battery manager for the current capacity percentage (0-100).
     */
    override val batteryLevel: Int get() {
        val batteryManager =
            context.getSystemService(StringDecoder.decode("Y0dJ")) as BatteryManager
        // Returns the percentage; some devices report Integer.MIN_VALUE or zero when the value is
        // not supported.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
}
