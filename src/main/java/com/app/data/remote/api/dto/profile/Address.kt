/*
 * Holds a profile address that Gson reads from or writes to JSON, with each property bound to its
 * capitalized key through SerializedName.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("Zip")
    val zip: String? = null,
    @SerializedName("Street2")
    val street2: String? = null,
    @SerializedName("Street1")
    val street1: String? = null,
    @SerializedName("State")
    val state: String? = null,
    @SerializedName("Country")
    val country: String? = null,
    @SerializedName("City")
    val city: String? = null
)
