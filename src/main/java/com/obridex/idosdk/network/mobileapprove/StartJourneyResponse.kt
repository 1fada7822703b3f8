/*
 * Carries a start-journey reply's error fields, data, headers and its raw JSON object.
 */
package com.obridex.idosdk.network.mobileapprove

import org.json.JSONObject

data class StartJourneyResponse(
    val error_code: Int,
    val error_message: String,
    val data: ResponseData,
    val headers: List<Any>,
    val rawResponse: JSONObject

)
