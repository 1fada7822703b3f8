package com.app.mobile.shared.result.providers

/**
 * This interface provides access to Android battery levels.
 */
interface BatteryProvider {
    /**
     * Gets the battery level of the device.
     *
     * @return An [Int] of the battery level.
     */
    val batteryLevel: Int
}
