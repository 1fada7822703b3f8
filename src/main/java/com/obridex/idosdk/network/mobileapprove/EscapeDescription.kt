/*
 * Escape option with id, display name, presentation and an optional JSON schema defaulting to
 * null.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class EscapeDescription(
    val id: String,
    val display_name: String,
    val presentation: String,
    val schema: JSONObject? = null
)
