/*
 * Supplies device identity and status values for DeviceInfoProvider from Android settings and
 * Build fields. deviceFormattedName joins the manufacturer and model getters, each cleaned by
 * fixed regex replacements. It prefixes a device name taken from settings when one exists and
 * differs. isDeviceRooted runs the RootBeer check on the injected dispatcher, while the other
 * members are recomputed on each access.
 */
package app.device.support

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.scottyab.rootbeer.RootBeer

import com.app.mobile.shared.result.providers.DeviceInfoProvider

import runtime.strings.StringDecoder
import core.util.ObjectEquality

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceInfoImpl(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : DeviceInfoProvider {

    override val deviceFormattedName: String get() {
        // A missing setting falls back to a decoded default, so currentDeviceName is never null.
        val currentDeviceName =
            Settings.Global.getString(context.contentResolver, StringDecoder.decode("Y0dj"))
                ?: StringDecoder.decode("Y0dh")
        val manufacturerName = deviceName
        val modelName = deviceModel

        val formattedDeviceName = manufacturerName + StringDecoder.decode("Y0dS") + modelName

        // The settings name is shown alongside the built name only when it is non-empty and not
        // equal to it. Otherwise the manufacturer-and-model form is returned alone.
        return if (currentDeviceName.isNotEmpty() && !ObjectEquality.areEqual(
                currentDeviceName, formattedDeviceName
            )
        ) currentDeviceName + StringDecoder.decode("Y0d2") + formattedDeviceName + StringDecoder.decode("Y0dd")
        else formattedDeviceName
    }

    override val deviceModel: String get() {
        // A null MODEL yields a decoded fallback instead of going through the replacements.
        return if (Build.MODEL != null) {
            // Replacements run in sequence, so each later pattern sees the output of the earlier
            // ones.
            Build.MODEL
                .replace(Regex(StringDecoder.decode("Y0dt")), StringDecoder.decode("Y0d0Z"))
                .replace(Regex(StringDecoder.decode("Y0d00")), StringDecoder.decode("Y0d0Y"))
                .replace(Regex(StringDecoder.decode("Y0d0o")), StringDecoder.decode("Y0d06"))
                .replace(Regex(StringDecoder.decode("Y0d0F")), StringDecoder.decode("Y0d06"))
        } else StringDecoder.decode("Y0d05")
    }

    override val deviceName: String get() {
        return if (Build.MANUFACTURER != null) {
            Build.MANUFACTURER
                .replace(Regex(StringDecoder.decode("Y0d0M")), StringDecoder.decode("Y0d0m"))
                .replace(Regex(StringDecoder.decode("Y0d0V")), StringDecoder.decode("Y0d0i"))
                .replace(Regex(StringDecoder.decode("Y0d0u")), StringDecoder.decode("Y0d0B"))
                .replace(Regex(StringDecoder.decode("Y0d0n")), StringDecoder.decode("Y0d0B"))
        } else StringDecoder.decode("Y0d0p")
    }

    override fun getOSVersionName(): String {
        return android.os.Build.VERSION.RELEASE
    }

    override suspend fun isDeviceRooted(): Boolean {
        // The RootBeer checks run off the caller's thread, on Dispatchers.IO unless another
        // dispatcher is injected.
        return withContext(dispatcher) {
            RootBeer(context).isRooted
        }
    }
}
