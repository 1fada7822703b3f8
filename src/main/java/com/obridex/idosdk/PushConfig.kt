/*
 * Pairs a push device token with its TSPushTokenType.
 */
package com.obridex.idosdk

data class PushConfig(
    val device_token: String,
    val type: TSPushTokenType
)
