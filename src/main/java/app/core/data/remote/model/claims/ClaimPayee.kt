/*
 * Gson model holding a claim payee's identifier, name and postal address, read from capitalized
 * JSON keys such as Zipcode.
 */
package app.core.data.remote.model.claims

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key missing from the JSON is left null.
 */
data class ClaimPayee(
    @SerializedName("ClaimPayeeId")
    val claimPayeeId: String? = null,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Street1")
    val street1: String? = null,
    @SerializedName("Street2")
    val street2: String? = null,
    @SerializedName("City")
    val city: String? = null,
    @SerializedName("State")
    val state: String? = null,
    @SerializedName("Zipcode")
    val zipCode: String? = null
)
