/*
 * Identifies a device by its id, tagging it with the type device_id by default.
 */
package com.obridex.idosdk.network.startjourney

internal data class DeviceIdHeader(
    val device_id: String,
    val type: String = "device_id",
)
