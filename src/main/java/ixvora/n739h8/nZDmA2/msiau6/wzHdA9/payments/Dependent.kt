/*
 * Maps one dependent from JSON through Gson, accepting capitalized or camel-case keys.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * Each field stays null when its key is absent.
 */
data class Dependent(
    @SerializedName(value = "DependentId", alternate = ["dependentId"])
    val dependentId: String? = null,
    @SerializedName(value = "Name", alternate = ["name"])
    val name: String? = null,
    @SerializedName(value = "Self", alternate = ["self"])
    val self: Boolean? = null,
)
