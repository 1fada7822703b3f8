/*
 * Turns member account, transaction and wealth-view data into display-ready copies. Both account
 * paths end the same way: getAccountType maps the raw type code to an AccountType, and
 * getAccountName picks a label. That label is either the nickname, a localized string or a cleaned
 * plan name. Transaction amounts go through validateCurrencyAmount, and a ParseException there
 * switches both the amount and status reason to alternate text. Nothing is cached, so each
 * function depends only on its arguments and on the Context used for string resources.
 */
package app.account.translation

import android.content.Context
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.AccountType
import app.main.AccountTypes.LineItemType
import app.format.DateFormatHelper
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.AccountDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import runtime.strings.StringDecoder
import java.text.NumberFormat
import java.text.ParseException

internal object AccountTranslator {
    /**
     * Fragments that removeAccountNames strips out of display names.
     */
    private val accountNamesToBeRemoved: List<String> = listOf(StringDecoder.decode("Y0tO"))
    private val TEMP_UNAVAILABLE = StringDecoder.decode("Y0tx")

    /**
     * A null accounts list stays null. Only accountType, stored as the enum's value, and
     * accountName change on each account.
     */
    fun translateAccounts(context: Context, accounts: MemberDetails) : MemberDetails {
        return accounts.copy(
            accounts = accounts.accounts?.map { it.copy(
                accountType = getAccountType(it).value,
                accountName = getAccountName(context, it),
            ) }
        )
    }

    fun translateTransactionHistory(
        context: Context,
        transactionHistoryDTOS: List<TransactionRecord>
    ) = transactionHistoryDTOS.map {
        // Amount and statusReason are both derived from the record's original amount, because
        // every copy argument reads from it. The description loses a fixed prefix only when it
        // starts with it, and a null description stays null.
        it.copy(
            amount = formatAmountDisplay(context, it.amount),
            statusReason = getAmountDescription(context, it.amount),
            description = if (it.description?.startsWith(StringDecoder.decode("Y0t0k")) == true)
                it.description?.removePrefix(StringDecoder.decode("Y0t0k")) else it.description
        )
    }

    /**
     * Builds an HsaAccount from each line item, with type defaulting to WEALTH_VIEW's value when
     * absent. It then resolves type and name on that built account. A null input list gives an
     * empty list.
     */
    fun translateWealthView(context: Context, accountBalanceLineItems: List<AccountDetails>?) = accountBalanceLineItems?.map {
        HsaAccount(
            balance = parseBalance(it.balance),
            type = it.type ?: LineItemType.WEALTH_VIEW.value,
            name = it.label,
            url = it.url
        ).let { account ->
            account.copy(
                accountType = getAccountType(account).value,
                accountName = getAccountName(context, account),
            )
        }
    } ?: emptyList()

    private fun parseBalance(balance: String?): Double {
        // A null balance fails both tests, since contains yields null rather than false, and ends
        // at the elvis with 0.0.
        return if (balance == StringDecoder.decode("Y0t0N") || balance?.contains(StringDecoder.decode("Y0t0M")) == false)
            0.0
        else balance?.replace(StringDecoder.decode("Y0t0m"), StringDecoder.decode("Y0t0V"))?.replace(StringDecoder.decode("Y0t0i"), StringDecoder.decode("Y0t0u"))
            ?.toDouble() ?: 0.0
    }

    private fun getAccountName(context: Context, account: HsaAccount): String {
        val accountNickName = account.accountName ?: StringDecoder.decode("Y0t3")
        // A non-empty nickname is used as is. Otherwise the label depends on the resolved type.
        return if (accountNickName.isEmpty()) {
            when (getAccountType(account)) {
                AccountType.HSA -> context.getString(R.string.health_saving_account)
                AccountType.MSA -> context.getString(R.string.medical_saving_account)
                AccountType.LPFSA,
                AccountType.FSA,
                AccountType.DCRA,
                AccountType.HRA -> formatAccountNameWithDate(getDisplayName(account))
                AccountType.INVESTMENT -> context.getString(R.string.investment_account)
                AccountType.CASH_CARD -> context.getString(R.string.cash_card)
                else -> getDisplayName(account)
            }
        } else {
            accountNickName
        }
    }

    /**
     * Several codes map to the same enum, such as two for FSA and two for LPFSA. An unmatched code
     * still yields WEALTH_VIEW when the display name equals a fixed value.
     */
    private fun getAccountType(account: HsaAccount): AccountType = when (account.type) {
        StringDecoder.decode("Y0t4") -> AccountType.HSA
        StringDecoder.decode("Y0tz") -> AccountType.MSA
        StringDecoder.decode("Y0tv") -> AccountType.DCRA
        StringDecoder.decode("Y0tR") -> AccountType.CREA
        StringDecoder.decode("Y0tK") -> AccountType.FSA
        StringDecoder.decode("Y0tH") -> AccountType.FSA
        StringDecoder.decode("Y0tJ") -> AccountType.HRA
        StringDecoder.decode("Y0t2") -> AccountType.LPFSA
        StringDecoder.decode("Y0tC") -> AccountType.LPFSA
        StringDecoder.decode("Y0tj") -> AccountType.INVESTMENT
        StringDecoder.decode("Y0tl") -> AccountType.VEBA
        StringDecoder.decode("Y0ta") -> AccountType.LSA
        StringDecoder.decode("Y0tc") -> AccountType.MSA
        StringDecoder.decode("Y0tS") -> AccountType.V5COMMUTER
        StringDecoder.decode("Y0tG") -> AccountType.V5ESP
        StringDecoder.decode("Y0te") -> AccountType.V5
        StringDecoder.decode("Y0tT") -> AccountType.CASH_CARD
        StringDecoder.decode("Y0th") -> AccountType.BALANCE_BOOSTER
        StringDecoder.decode("Y0tI") -> AccountType.INVESTMENT
        StringDecoder.decode("Y0tg") -> AccountType.WEALTH_VIEW
        else -> if (getDisplayName(account) == StringDecoder.decode("Y0td")) {
            AccountType.WEALTH_VIEW
        } else AccountType.UNKNOWN
    }

    /**
     * Prefers a non-empty name, then planDescription, then a fixed default. Whichever is chosen
     * passes through removeAccountNames.
     */
    private fun getDisplayName(account: HsaAccount) = account.name?.takeIf { it.isNotEmpty() }?.let { removeAccountNames(it) } ?:
        removeAccountNames(account.planDescription ?: StringDecoder.decode("Y0ts"))

    // Each replacement starts again from the original name.
    private fun removeAccountNames(accountName: String): String {
        // This initial value is returned only if accountNamesToBeRemoved is empty.
        var updatedAccountName = StringDecoder.decode("Y0t0B")
        accountNamesToBeRemoved.forEach {
            updatedAccountName = accountName.replace(it, StringDecoder.decode("Y0t0n"))
        }
        return updatedAccountName
    }

    /**
     * Returns an empty string when the amount validates. On a ParseException it returns text taken
     * from the amount, or a localized message.
     */
    private fun getAmountDescription(context: Context, inputAmount: String?): String? {
        return try {
            validateCurrencyAmount(inputAmount)
            ""
        } catch (pe: ParseException) {
            // The index is measured on the trimmed text but applied to the untrimmed amount. A
            // null amount gives 0, and the substring call then yields null.
            val firstSpaceIndex = inputAmount?.trim()?.indexOf(' ')?:0
            if(firstSpaceIndex >= 0) {
                // When validation fails for "12.00 Pending", index 5 makes this return "Pending".
                inputAmount?.substring(firstSpaceIndex)?.trim()
            } else {
                // With no space found (index -1), a non-empty amount gets the formatted zero
                // message, and a null or empty one gets the not-available string.
                if (!inputAmount.isNullOrEmpty())
                    String.format(context.getString(R.string.amount_set_to_zero_do), inputAmount)
                else context.getString(R.string.amount_information_not_available)
            }
        }
    }

    /**
     * Mirrors getAmountDescription, but returns the amount itself. A valid amount is returned
     * unchanged.
     */
    private fun formatAmountDisplay(context: Context, inputAmount: String?): String? {
        return try {
            validateCurrencyAmount(inputAmount)
            inputAmount
        } catch (pe: ParseException) {
            val firstSpaceIndex = inputAmount?.trim()?.indexOf(' ')?:0
            if(firstSpaceIndex >= 0) {
                val amountDescription = inputAmount?.substring(firstSpaceIndex)?.trim()?: StringDecoder.decode("Y0tw")
                // The text after the first space is replaced inside the amount by a fixed string,
                // so "12.00 Pending" keeps its "12.00 " part.
                inputAmount?.replace(amountDescription, StringDecoder.decode("Y0tq"))
            } else {
                // Without a space, the localized zero amount is shown instead.
                context.getString(R.string.zero_amount)
            }
        }
    }

    @Throws(ParseException::class)
    private fun validateCurrencyAmount(amount: String?) {
        // A null amount stays null here and is parsed as a fixed fallback below.
        val validatedAmount = amount?.replace(StringDecoder.decode("Y0tb"), StringDecoder.decode("Y0tU"))?.replace(StringDecoder.decode("Y0tA"), StringDecoder.decode("Y0tL"))

        if (validatedAmount?.contains(StringDecoder.decode("Y0tX"))==true) {
            // The error offset is the marker's position in the unmodified amount, not in
            // validatedAmount.
            throw ParseException(StringBuilder(StringDecoder.decode("Y0t1")).append(validatedAmount).toString(), amount!!.indexOf(StringDecoder.decode("Y0t9")))
        }
        // Uses the default locale's currency format. The parsed value is discarded, so only
        // whether a ParseException is thrown matters to callers.
        NumberFormat.getCurrencyInstance().parse(validatedAmount ?: StringDecoder.decode("Y0tf"))
    }

    /**
     * Looks for one marker, then a second. If neither is found, the name is returned unchanged.
     */
    private fun formatAccountNameWithDate(accountName: String): String {
        var splitPoint = accountName.indexOf(StringDecoder.decode("Y0t0Y"))
        if(splitPoint == -1) splitPoint = accountName.indexOf(StringDecoder.decode("Y0t0o"))
        if(splitPoint == -1)
            return accountName
        // With a marker at index 10, characters 0 through 13 go to DateFormatHelper, and the
        // trimmed rest is appended after a fixed separator.
        val namePart = accountName.substring(0, splitPoint+4)
        val datePart = accountName.substring(splitPoint+4)
        return DateFormatHelper.getDateWithFormat(namePart, StringDecoder.decode("Y0t0F")) + StringDecoder.decode("Y0t05") + datePart.trim()
    }
}
