/*
 * Gson maps the capitalized JSON keys OSVersion, MinAppVersion, OSNotSupported and Description
 * onto nullable fields that default to null.
 */
package com.app.mobile.data.result.version

import com.google.gson.annotations.SerializedName

/**
 * osNotSupported is a nullable Boolean, so null has to be handled apart from false.
 */
data class OsCompatibility (
    @field:SerializedName("OSVersion")
    val osVersion: String? = null,

    @field:SerializedName("MinAppVersion")
    val minAppVersion : String? = null,

    @field:SerializedName("OSNotSupported")
    val osNotSupported : Boolean? = null,

    @field:SerializedName("Description")
    val description : String? = null
)
