/*
 * Carries a nullable failure reason type string, which is held inside FailureData.
 */
package com.obridex.idosdk.network.startjourney

data class FailureReason(
    val type: String?,
)
