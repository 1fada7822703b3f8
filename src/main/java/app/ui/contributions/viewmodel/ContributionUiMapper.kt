package app.ui.contributions.viewmodel

import app.client.feature.banking.data.plaid.model.BankAccountInfo
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import app.format.DateFormatHelper
import runtime.strings.StringDecoder

/**
 * Maps recurring contribution data into the UI model shown on the contributions screen.
 */
object ContributionUiMapper {

    /**
     * Resolves the account name from the external account data, falling back to its ACH account type.
     */
    private fun getAccountName(externalAccount: BankAccountInfo?): String {
        // Uses the name first, then the ACH account type, then a fixed decoded fallback when the
        // account is null or both fields are null.
        return externalAccount?.name ?: externalAccount?.achAccountType ?: StringDecoder.decode("Y5Ua")
    }

    fun mapToAutomaticContributionsUI(
        recurringContribution: ScheduledEftPayment,
        externalAccount: BankAccountInfo?
    ): ContributionsScreen.AutomaticContributionInfo {
        // A missing amount is formatted as zero rather than failing, so the screen always shows an
        // amount.
        val checkAmount = recurringContribution.amount ?: 0.0
        val formattedAmount = String.format(StringDecoder.decode("Y5UJ"), checkAmount)

        val date = recurringContribution.scheduledDate
        // An empty formatted date is replaced by a decoded fallback text, so the field is never
        // blank.
        val formattedDate = DateFormatHelper.getDateWithFormat(date, StringDecoder.decode("Y5Ue"))
            .ifEmpty { StringDecoder.decode("Y5Ug") }

        val accountName = getAccountName(externalAccount)

        return ContributionsScreen.AutomaticContributionInfo(formattedDate, formattedAmount, accountName)
    }
}
