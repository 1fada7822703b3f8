package app.data.remote.accounts.contributions.model

import com.google.gson.annotations.SerializedName

/**
 * A year's contributions: the year the account was opened and, when details were asked for, the
 * ledger of contributions. Without details the ledger stays null.
 */
data class ContributionsInfo(
    @field:SerializedName("YearAccountOpened") val yearAccountOpened: String? = null,
    @field:SerializedName("Contributions") val contributions: List<ContributionLedgerEntry>? = null)
