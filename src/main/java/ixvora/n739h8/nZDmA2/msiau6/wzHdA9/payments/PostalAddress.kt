/*
 * Holds a postal address parsed by Gson, where every part is optional.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * Each field accepts a capitalized key or, through alternate, a camel-case key, and its null
 * default lets callers build partial addresses.
 */
data class PostalAddress(
        @SerializedName(value = "Line1", alternate = ["line1"])
        val line1: String? = null,

        @SerializedName(value = "Line2", alternate = ["line2"])
        val line2: String? = null,

        @SerializedName(value = "City", alternate = ["city"])
        val city: String? = null,

        @SerializedName(value = "State", alternate = ["state"])
        val state: String? = null,

        @SerializedName(value = "PostalCode", alternate = ["postalCode"])
        val postalCode: String? = null
)
