/*
 * Pairs a platform device identifier with its platform device key.
 */
package com.obridex.idosdk

data class DeviceKey(
    val platform_device_id: String,
    val platform_device_key: String
)
