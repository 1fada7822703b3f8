/*
 * Describes an escape option by id, display name and presentation, with an optional JSON schema.
 */
package com.obridex.idosdk.network.startjourney

import org.json.JSONArray

data class EscapeDescription(
    val id: String,
    val display_name: String,
    val presentation: String,
    val schema: JSONArray? = null,
)
