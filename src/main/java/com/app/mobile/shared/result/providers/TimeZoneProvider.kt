package com.app.mobile.shared.result.providers

/**
 * This interface provides access to the device's current time zone.
 */
interface TimeZoneProvider {
    /**
     * Gets the timezone of the device.
     *
     * @return A string with the device's timezone.
     */
    val timeZoneOfDevice: String
}
