/*
 * Failure reason carrying only a nullable type string.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class FailureReason(val type: String?)
