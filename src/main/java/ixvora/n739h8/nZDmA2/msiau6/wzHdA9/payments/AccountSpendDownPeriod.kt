package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * The spend-down of a reimbursement account (by its id): whether the account is in a spend-down period, when
 * that period starts and ends, its number and the end date of the plan period itself.
 */
data class AccountSpendDownPeriod(
    @SerializedName("AccountId", alternate = ["accountId"])
    val accountId: String? = null,
    @SerializedName("HasSpendDown", alternate = ["hasSpendDown"])
    val hasSpendDown: Boolean? = null,
    @SerializedName("SpendDownStartDate", alternate = ["spendDownStartDate"])
    val spendDownStartDate: String? = null,
    @SerializedName("SpendDownEndDate", alternate = ["spendDownEndDate"])
    val spendDownEndDate: String? = null,
    @SerializedName("SpendDownPeriod", alternate = ["spendDownPeriod"])
    val spendDownPeriod: Int? = null,
    @SerializedName("EndDateInclusive", alternate = ["endDateInclusive"])
    val endDateInclusive: String? = null
)
