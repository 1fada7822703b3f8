/*
 * Holds the fields of a response, each nullable, so any may be absent.
 */
package com.obridex.idosdk.network.startjourney

import org.json.JSONObject

/**
 * control_flow and rejection_data are typed Any?, so callers must cast them; data is an org.json
 * JSONObject.
 */
data class ResponseData(
    val data: JSONObject?,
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
