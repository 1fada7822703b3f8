/*
 * Holds one ledger row that Gson fills from JSON keys like "Date" and "RunningTotal"; the date and
 * contribution stay raw strings.
 */
package app.data.remote.accounts.contributions.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so any key missing from the JSON leaves its property null.
 */
data class ContributionLedgerEntry (
    @field:SerializedName("Date") val date: String? = null,
    @field:SerializedName("Contribution") val contribution: String? = null,
    @field:SerializedName("Amount") val amount: Double? = null,
    @field:SerializedName("Description") val description: String? = null,
    @field:SerializedName("RunningTotal") val runningTotal: Double? = null)
