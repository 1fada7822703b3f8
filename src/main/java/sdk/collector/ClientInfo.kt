/*
 * Joins a decoded platform name, another decoded string and the device model from Build.MODEL into
 * one summary string.
 */
package sdk.collector

import android.os.Build
import runtime.strings.StringDecoder

object ClientInfo {

    fun summary() = "${getPlatformName()}" + StringDecoder.decode("Y0x0") + getModel()

    fun getModel(): String = Build.MODEL

    fun getPlatformName(): String = StringDecoder.decode("Y0xo")
}
