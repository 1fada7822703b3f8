/*
 * Holds one introduction entry from the config: display text plus an icon id.
 */
package com.obridex.identityverification.config

import com.google.gson.annotations.SerializedName

/**
 * Gson fills iconId from the JSON key "icon".
 */
data class TSIDVTextIcon(
    val text: String,
    @SerializedName("icon")
    val iconId: String
)
