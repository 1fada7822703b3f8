/*
 * Gson fills both minimum version strings from the JSON keys minAndroidVersion and minAppVersion,
 * neither of which has a default.
 */
package com.app.mobile.data.result.version

import com.google.gson.annotations.SerializedName

data class MinVersions(

    @field:SerializedName("minAndroidVersion")
    val minAndroidVersion : String,

    @field:SerializedName("minAppVersion")
    val minAppVersion : String
)
