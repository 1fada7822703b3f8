/*
 * Gson maps the JSON key CurrentVersion onto curVersion, which stays null when the key is absent.
 */
package com.app.mobile.data.result.version

import com.google.gson.annotations.SerializedName

data class CurrentVersionInfo (
    @field:SerializedName("CurrentVersion")
    val curVersion : String? = null
)
