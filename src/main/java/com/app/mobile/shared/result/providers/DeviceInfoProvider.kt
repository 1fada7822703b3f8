package com.app.mobile.shared.result.providers

/**
 * This interface provides access to device-specific information.
 */
interface DeviceInfoProvider {
    /**
     * Gets the name of the device in a user friendly format
     *
     * @return A [String] that holds the formatted name of the device.
     */
    val deviceFormattedName: String

    /**
     * Gets the device hardware identifier (i.e. starlte or X06Q)
     *
     * @return A [String] that holds the model of the device.
     */
    val deviceModel: String

    /**
     * Gets the device name (i.e. Galaxy S21 or ThinkPad T400)
     *
     * @return A [String] that holds the name of the device.
     */
    val deviceName: String

    /**
     * Gets the current release version of Android (i.e. 9, 10)
     *
     * @return A [String] that holds the current release of the operating system version of the device.
     */
    fun getOSVersionName(): String

    /**
     * Determines if the device is rooted or not.
     *
     * @return A [Boolean] that indicates if the device is rooted or not.
     */
    suspend fun isDeviceRooted(): Boolean
}
