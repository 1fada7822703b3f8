/*
 * Mirrors a server reply with snake_case fields: challenge, state, control flow, assertion
 * results, failure or rejection data, and token, all nullable.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class ResponseData(
    val data: Any?,
    val challenge: String?,
    val state: String?,
    val control_flow: Any?,
    val assertions_complete: Boolean?,
    val assertion_error_code: Int?,
    val assertion_error_message: String?,
    val failure_data: FailureData?,
    val rejection_data: Any?,
    val change_detected: Boolean?,
    val token: String?,
    val debug_pin: String?
)
