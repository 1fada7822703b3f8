package com.obridex.accountprotection

/**
 * Configuration passed when initializing the SDK.
 *
 * @param enableLocationEvents whether location events are enabled
 */
public data class TSInitSDKConfiguration(val enableLocationEvents: Boolean? = null)
