/*
 * Wraps a DeviceKey under the Gson JSON field name ts:idosdk:device.
 */
package com.obridex.idosdk

import com.google.gson.annotations.SerializedName

internal data class DeviceRegisterInput(
    @SerializedName("ts:idosdk:device") val ts_idosdk_device: DeviceKey
)
