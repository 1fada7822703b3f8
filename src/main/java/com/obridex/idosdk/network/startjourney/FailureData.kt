/*
 * Groups an optional failure source and reason, and either one may be null.
 */
package com.obridex.idosdk.network.startjourney

data class FailureData(
    val source: FailureSource?,
    val reason: FailureReason?,
)
