/*
 * Pairs a signature string with a platform device identifier.
 */
package com.obridex.idosdk

internal data class DeviceValidationData(
    val signature: String,
    val platform_device_id: String
)
