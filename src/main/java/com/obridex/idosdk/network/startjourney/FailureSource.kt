/*
 * Records the nullable action type and source type behind a failure.
 */
package com.obridex.idosdk.network.startjourney

data class FailureSource(
    val action_type: String?,
    val type: String?,
)
