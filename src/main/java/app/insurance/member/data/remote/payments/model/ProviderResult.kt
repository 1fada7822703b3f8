/*
 * Holds one payment provider's outcome, read from JSON keys such as ProviderName and IsSuccess.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a missing key leaves it null.
 */
data class ProviderResult(
    @SerializedName("ProviderName")    var providerName:    String? = null,
    @SerializedName("ErrorMessage")    var errorMessage:    String? = null,
    @SerializedName("TransactionId")   var transactionId:   String? = null,
    @SerializedName("IsSuccess")       var isSuccess:       Boolean? = null)
