/*
 * Reports the device's default ICU time zone ID, read fresh on each access.
 */
package app.device.support

import android.icu.util.TimeZone
import com.app.mobile.shared.result.providers.TimeZoneProvider

class DeviceTimeZoneProvider : TimeZoneProvider {
    override val timeZoneOfDevice: String get() {
        return TimeZone.getDefault().id
    }
}
