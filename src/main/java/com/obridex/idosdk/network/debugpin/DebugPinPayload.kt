/*
 * Debug pin request body: JSON data, empty by default, plus a list of request headers.
 */
package com.obridex.idosdk.network.debugpin

import androidx.annotation.Keep
import com.obridex.idosdk.network.startjourney.RequestHeaders
import org.json.JSONObject

@Keep
data class DebugPinPayload(
    val data: JSONObject = JSONObject(),
    val headers: List<RequestHeaders>
)
