package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Response holding the pay-me-back elections.
 *
 * @property maxPreTaxTransitAmount Maximum pre-tax transit amount allowed.
 * @property maxPreTaxParkingAmount Maximum pre-tax parking amount allowed.
 * @property payMeBackElectionList List of PayMeBackElection items.
 * @property isSuccess Whether the response was successful.
 * @property errorMessage Error message, if any.
 * @property transactionId Transaction ID in the response.
 */
data class PayMeBackResponse(
    @SerializedName("MaxPreTaxTransitAmount") val maxPreTaxTransitAmount: Double,
    @SerializedName("MaxPreTaxParkingAmount") val maxPreTaxParkingAmount: Double,
    @SerializedName("PayMeBackElectionList") val payMeBackElectionList: List<PayMeBackElection>,
    @SerializedName("IsSuccess") val isSuccess: Boolean,
    @SerializedName("ErrorMessage") val errorMessage: String,
    @SerializedName("TransactionId") val transactionId: String
)
