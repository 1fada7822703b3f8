/*
 * Gson model of a postal address that uses the same keys as Address plus a separate PostalCode
 * field next to Zip, all nullable and defaulting to null.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class PostalAddress(
    @SerializedName("Zip")
    val zip: String? = null,
    @SerializedName("Street2")
    val street2: String? = null,
    @SerializedName("Street1")
    val street1: String? = null,
    @SerializedName("State")
    val state: String? = null,
    @SerializedName("PostalCode")
    val postalCode: String? = null,
    @SerializedName("Country")
    val country: String? = null,
    @SerializedName("City")
    val city: String? = null
)
