/*
 * Builds the transaction details screen state once, from the activity item that the accounts
 * provider has selected, and then clears that selection. The item's description is classified into
 * a title type first. That type decides whether the description is trimmed and whether a year is
 * pulled out of it. Amount, description, date, year and type each fall back to a decoded default
 * string when the item or that field is null. The only event handled is back navigation, which
 * emits a navigate-back effect.
 */
package ui.accountactivity

import androidx.lifecycle.SavedStateHandle
import app.main.AccountTypes.ActivityType.CARD_TRANSACTION_PENDING
import app.main.AccountTypes.ActivityType.CARD_TRANSACTION_REJECTED
import app.main.AccountTypes.ActivityType.CONTAINS_CONTRIBUTION
import app.main.AccountTypes.ActivityType.CONTAINS_FEE
import app.main.AccountTypes.ActivityType.CONTAINS_INTEREST
import app.main.AccountTypes.ActivityType.CONTAINS_INVESTMENT
import app.format.DateFormatHelper
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ui.accountactivity.ScreenContract.TitleType
import app.ui.contract.BaseViewModel
import accounts.AccountsProvider
import runtime.strings.StringDecoder

class TransactionDetailsViewModel(
    accountUseCase: AccountsProvider,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<ScreenContract.Event, ScreenContract.State2, ScreenContract.Effect>(
    analytics = analytics,
    savedStateHandle = savedStateHandle,
) {

    /**
     * Order matters here: the title type is computed before setState because getDescription and
     * getYear both branch on it.
     */
    init {
        val selectedActivityItem = accountUseCase.getSelectedActivityItem()
        val titleType = classifyTitleType(selectedActivityItem?.description)
        setState {
            copy(
                amount = getAmount(selectedActivityItem?.amount),
                description = getDescription(selectedActivityItem?.description, titleType),
                date = DateFormatHelper.getDateWithFormat(
                    selectedActivityItem?.sortableDate,
                    StringDecoder.decode("YFRQ"),
                ),
                year = getYear(selectedActivityItem?.description, titleType),
                type = selectedActivityItem?.type ?: StringDecoder.decode("YFR7"),
                titleType = titleType,
                isFromContributions = selectedActivityItem?.isFromContributions ?: false,
            )
        }

        // The selection is cleared after it is read, so a later instance built without a new
        // selection shows only the fallback values.
        accountUseCase.clearSelectedActivityItem()
    }

    /**
     * A null amount gives a decoded default. An amount containing one marker gets two
     * replacements. Any other amount gets a prefix, unless the prefix is already present, so it is
     * never doubled.
     */
    private fun getAmount(amount: String?): String {
        return if (amount == null) {
            StringDecoder.decode("YFRr")
        } else {
            if (amount.contains(StringDecoder.decode("YFRW"))) {
                // Both replacements are case-sensitive and run in sequence, so the second one
                // works on the output of the first.
                amount.replace(StringDecoder.decode("YFRx"), StringDecoder.decode("YFRO"), false)
                    .replace(StringDecoder.decode("YFRb"), StringDecoder.decode("YFRU"), false)
            } else {
                val prefix = StringDecoder.decode("YFRA")
                if (amount.contains(prefix)) {
                    amount
                } else {
                    "$prefix$amount"
                }
            }
        }
    }

    /**
     * Only contribution descriptions are cut. substringBefore returns the whole description when
     * the delimiter does not occur.
     */
    private fun getDescription(description: String?, titleType: TitleType): String {
        return if (description == null) {
            StringDecoder.decode("YFRL")
        } else {
            if (titleType == TitleType.CONTRIBUTION) {
                description.substringBefore(StringDecoder.decode("YFRX"))
            } else {
                description
            }
        }
    }

    /**
     * A year is extracted only from a contribution description that contains both the separator
     * and a second marker. Every other case, including null, returns the default.
     */
    private fun getYear(description: String?, titleType: TitleType): String {
        val defaultYear = StringDecoder.decode("YFR1")
        if (description == null) {
            return defaultYear
        }

        if (titleType != TitleType.CONTRIBUTION) {
            return defaultYear
        }

        val separator = StringDecoder.decode("YFR9")
        if (!description.contains(separator) || !description.contains(StringDecoder.decode("YFRf"))) {
            return defaultYear
        }

        // Takes everything after the first occurrence of the separator, then applies one
        // case-sensitive replacement.
        return description
            .substringAfter(separator)
            .replace(StringDecoder.decode("YFRE"), StringDecoder.decode("YFRw"), false)
    }

    /**
     * The checks ignore case and run in order, so the first match wins. For example, a description
     * containing both the contribution and fee values becomes CONTRIBUTION. Pending and rejected
     * card transactions both map to TRANSACTION.
     */
    private fun classifyTitleType(description: String?): TitleType {
        if (description == null) {
            return TitleType.OTHER
        }

        return when {
            description.contains(CONTAINS_CONTRIBUTION.value, true) -> TitleType.CONTRIBUTION
            description.contains(CONTAINS_FEE.value, true) -> TitleType.FEE
            description.contains(CONTAINS_INTEREST.value, true) -> TitleType.INTEREST
            description.contains(CONTAINS_INVESTMENT.value, true) -> TitleType.INVESTMENT
            description.contains(
                CARD_TRANSACTION_PENDING.value,
                true,
            ) -> TitleType.TRANSACTION

            description.contains(
                CARD_TRANSACTION_REJECTED.value,
                true,
            ) -> TitleType.TRANSACTION

            else -> TitleType.OTHER
        }
    }

    override fun handleEvents(event: ScreenContract.Event) {
        when (event) {
            is ScreenContract.Event.OnBackPressed -> setEffect { ScreenContract.Effect.Navigation.NavigateBack }
        }
    }

    /**
     * titleType starts as null here, while isFromContributions starts as false. The copy in init
     * overwrites both.
     */
    override fun setInitialState(): ScreenContract.State2 {
        return ScreenContract.State2(
            amount = StringDecoder.decode("YFRD"),
            description = StringDecoder.decode("YFRI"),
            date = StringDecoder.decode("YFRc"),
            year = StringDecoder.decode("YFRT"),
            type = StringDecoder.decode("YFR3"),
            titleType = null,
            isFromContributions = false,
        )
    }
}
