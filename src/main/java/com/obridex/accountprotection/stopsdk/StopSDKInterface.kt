package com.obridex.accountprotection.stopsdk

/**
 * Interface for classes that can stop the SDK.
 */
internal interface StopSDKInterface {

    /**
     * Stops the SDK.
     */
    fun stopSDK()
}
