/*
 * Gson JSON model for one share transaction, with its numeric fields held as Double.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so any key absent from the JSON stays null.
 */
data class ShareTransaction(
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("sharesPurchased")
    val sharesPurchased: Double? = null,
    @SerializedName("totalValue")
    val totalValue: Double? = null,
    @SerializedName("totalShares")
    val totalShares: Double? = null,
    @SerializedName("transactionType")
    val transactionType: String? = null
)
