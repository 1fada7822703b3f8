/*
 * Turns insurance claims, HSA accounts and bank accounts into payment-screen UI models, and turns
 * the selected rows back into payment request records. mapToExpensesUI pairs each claim with the
 * accounts that can pay it, using filterEligibleAccounts and getSpendableBalance.
 * mapToExternalAccountsUI builds the list of payout accounts and adds a paper-check entry.
 * mapToPaymentItemDTO expands each claim-and-account pair into one PaymentRecord. A reimburse-mode
 * flag, passed separately to the first and last of these, decides payee naming, descriptions,
 * account labels and auth ids. Missing values are replaced by decoded fallback strings or zero
 * amounts.
 */
package app.expenses.ui.payment.screen.content

import app.format.DateFormatHelper
import app.expenses.ui.ExpenseItemMapper
import app.expenses.ui.MailingAddress
import app.account.translation.DocumentListItemMapper
import app.main.AccountTypes
import app.ui.common.TextFormatter
import com.app.data.remote.api.model.InsuranceClaim
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import app.client.feature.banking.data.plaid.model.BankAccountInfo
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import com.app.expenses.ui.payment.screen.content.PaymentContract.AccountBalance
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseRecord
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseWithAccounts
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExternalAccount
import runtime.strings.StringDecoder
import kotlin.math.max

/**
 * Stateless singleton: no function keeps data between calls, so the public mappers can be called
 * in any order.
 */
object ExpenseMapper {

    // Part of an HSA balance that always stays in the account and cannot be spent
    private const val HSA_ACCOUNT_MINIMUM_BALANCE = 25.0

    /**
     * Private claims get one fixed decoded label instead of the type-specific label from
     * ExpenseItemMapper; the result fills expenseTypeIcon.
     */
    private fun describeExpenseType(claim: InsuranceClaim): String =
        if (claim.isPrivate) StringDecoder.decode("YNEFr") else ExpenseItemMapper.toExpenseTypeLabel(claim.expenseType)

    /**
     * Maps the AccountBalance.type string to an AccountTypeCode ordinal. Several strings can share
     * one code, and unknown strings give -1. Because the result is an ordinal, reordering the
     * AccountTypeCode entries changes the codes written into payment records.
     */
    private fun getAccountType(type: String): Int {
        return when (type) {
            StringDecoder.decode("YNEFn") -> AccountTypes.AccountTypeCode.HSA.ordinal
            StringDecoder.decode("YNEFp"), StringDecoder.decode("YNEFB") -> AccountTypes.AccountTypeCode.HRA.ordinal
            StringDecoder.decode("YNEFi") -> AccountTypes.AccountTypeCode.CREA.ordinal
            StringDecoder.decode("YNEFP"), StringDecoder.decode("YNEFm") -> AccountTypes.AccountTypeCode.HCRA.ordinal
            StringDecoder.decode("YNEFV") -> AccountTypes.AccountTypeCode.DCRA.ordinal
            StringDecoder.decode("YNEFy"), StringDecoder.decode("YNEFN") -> AccountTypes.AccountTypeCode.LPHCRA.ordinal
            StringDecoder.decode("YNEF5") -> AccountTypes.AccountTypeCode.MAMSA.ordinal
            StringDecoder.decode("YNEFu"), StringDecoder.decode("YNEFF"), StringDecoder.decode("YNEF6") ->
                AccountTypes.AccountTypeCode.ARCHERMSA.ordinal
            StringDecoder.decode("YNEFM") -> AccountTypes.AccountTypeCode.VEBA.ordinal
            else -> -1
        }
    }

    /**
     * Outside reimburse mode one fixed text is used. In reimburse mode the text depends on whether
     * paymentAuthId equals one specific decoded id.
     */
    private fun getDescription(isReimburseMode: Boolean, paymentAuthId: String): String {
        return if (isReimburseMode) {
            if (paymentAuthId != StringDecoder.decode("YNEF8")) StringDecoder.decode("YNEFk") else StringDecoder.decode("YNEFQ")
        } else {
            StringDecoder.decode("YNEF7")
        }
    }

    /**
     * A reimbursement is addressed to the patient, and any other payment to the payee.
     * mapToExpensesUI already sets payeeName to the patient in reimburse mode, so both branches
     * then give the same name.
     */
    private fun resolvePatientOrPayee(
        isReimburseMode: Boolean,
        expensesAndAccount: ExpenseWithAccounts
    ): String {
        return if (isReimburseMode)
            expensesAndAccount.expense.patientName
        else
            expensesAndAccount.expense.payeeName
    }

    private fun resolveAccountLabel(
        isReimburseMode: Boolean,
        account: AccountBalance
    ): String {
        // The default label is kept unless reimburse mode is on and the account's type differs
        // from that label.
        val defaultLabel = StringDecoder.decode("YNEFO")
        return if (isReimburseMode && account.type != defaultLabel)
            StringDecoder.decode("YNEFb")
        else
            defaultLabel
    }

    private fun resolvePaymentAuthId(
        isReimburseMode: Boolean,
        paymentAuthId: String
    ): String {
        // In reimburse mode one specific auth id is replaced by another. All other ids, and every
        // id outside reimburse mode, pass through unchanged.
        return if (isReimburseMode && paymentAuthId == StringDecoder.decode("YNEFW"))
            StringDecoder.decode("YNEFx")
        else
            paymentAuthId
    }

    // -----------------------------------------------------------------------
    // Account filtering
    // -----------------------------------------------------------------------

    private fun filterEligibleAccounts(
        accounts: List<HsaAccount>,
        availableToSpend: Double,
        expenseDetailsDTO: InsuranceClaim
    ): List<HsaAccount> {
        // Keeps input order and adds each account at most once.
        val result = mutableListOf<HsaAccount>()

        for (account in accounts) {
            // Parsed with a different format than the spend-down dates. It is null when
            // claimDateString is null, and that null lets the account pass the date check.
            val claimDate = expenseDetailsDTO.claimDateString?.let {
                TextFormatter.getLocalDate(it, StringDecoder.decode("YNEFU"))
            }
            val spendDownStartDate = account.spendDown?.spendDownStartDate?.let {
                TextFormatter.getLocalDate(it, StringDecoder.decode("YNEFA"))
            }
            val spendDownEndDate = account.spendDown?.spendDownEndDate?.let {
                TextFormatter.getLocalDate(it, StringDecoder.decode("YNEFA"))
            }

            // Missing dates do not exclude an account; only a claim date outside the spend-down period does
            val isInDateRange = spendDownStartDate == null || spendDownEndDate == null || claimDate == null ||
                (claimDate >= spendDownStartDate && claimDate < spendDownEndDate)
            // Computed before the eligibility checks. mapToExpensesUI recomputes it with the same
            // inputs to fill each AccountBalance.
            val spendableBalance = getSpendableBalance(account, availableToSpend)

            // HSA accounts skip the spend-down window. The window includes the start date and
            // excludes the end date, so a claim dated on the end date fails unless the account is
            // an HSA.
            if (isInDateRange || account.accountType == AccountTypes.AccountTypeId.HSA.value) {
                for (expenseType in account.eligibleExpenses) {
                    // Expense types are compared ignoring case. The first match ends the search:
                    // the account is added only if its spendable balance is positive, and a zero
                    // balance is not rescued by a later duplicate type.
                    if (expenseType.equals(expenseDetailsDTO.expenseType, ignoreCase = true)) {
                        if (spendableBalance > 0) {
                            result.add(account)
                        }
                        break
                    }
                }
            }
        }

        return result
    }

    /**
     * HSA accounts draw on the shared availableToSpend argument rather than their own balance, so
     * every HSA account in the list gets the same amount. For example, 100.0 available gives 75.0,
     * and 20.0 available gives 0.0 after clamping. Other accounts use their own balance, with null
     * read as 0.0.
     */
    private fun getSpendableBalance(account: HsaAccount, availableToSpend: Double): Double {
        return if (account.accountType == AccountTypes.AccountTypeId.HSA.value) {
            max(availableToSpend - HSA_ACCOUNT_MINIMUM_BALANCE, 0.0)
        } else {
            account.balance ?: 0.0
        }
    }

    // -----------------------------------------------------------------------
    // Public mapping functions
    // -----------------------------------------------------------------------

    fun mapToExpensesUI(
        expenses: List<InsuranceClaim>,
        accounts: List<HsaAccount>,
        availableToSpend: Double,
        isReimburseMode: Boolean
    ): List<ExpenseWithAccounts> {
        // Gives one ExpenseWithAccounts per claim, in input order.
        return expenses.map { expense ->
            val fallback = StringDecoder.decode("YNEF9")
            // unpaidAmount is clamped so null or non-positive values become 0.0, but paymentsMade
            // subtracts the raw value: amount 100.0 with unpaid 40.0 gives 60.0. Provider and
            // payee states are looked up by RelationshipEntry name and stored as that entry's
            // value, falling back when no entry matches. An address counts as incomplete when any
            // required part is null or empty, or the zip is not 5 or 9 characters long; a null zip
            // fails both length tests.
            val expenseDto = ExpenseRecord(
                expenseDate = DateFormatHelper.getDateWithFormat(
                    expense.claimDate,
                    StringDecoder.decode("YNEF1")
                ),
                expenseId = expense.realClaimId ?: fallback,
                claimId = expense.claimId ?: fallback,
                realClaimId = expense.realClaimId ?: fallback,
                status = expense.status ?: fallback,
                claimDate = expense.claimDate ?: fallback,
                claimDateString = expense.claimDateString ?: fallback,
                unpaidAmount = expense.unpaidAmount?.takeIf { it > 0.0 } ?: 0.0,
                expenseType = expense.expenseType ?: fallback,

                expenseTypeIcon = describeExpenseType(expense),
                patientName = expense.patient ?: fallback,
                payeeName = if (isReimburseMode)
                    expense.patient ?: fallback
                else
                    expense.payToName ?: fallback,
                amount = expense.amount ?: 0.0,
                paymentsMade = (expense.amount ?: 0.0) - (expense.unpaidAmount ?: 0.0),
                insurancePaid = expense.insurancePaid ?: 0.0,
                isPrivate = expense.isPrivate,
                provider = MailingAddress(
                    name = expense.providerName ?: fallback,
                    street1 = expense.providerStreet1 ?: fallback,
                    street2 = expense.providerStreet2 ?: fallback,
                    city = expense.providerCity ?: fallback,
                    state = AccountTypes.RelationshipEntry.entries
                        .firstOrNull { it.name == (expense.providerState ?: fallback) }?.value
                        ?: fallback,
                    zipCode = expense.providerZip ?: fallback,
                    accountNumber = expense.patientAccountNumber
                        ?.takeIf { it != StringDecoder.decode("YNEFf") } ?: fallback,
                    isEdited = false
                ),
                // Flags a claim whose pay-to address is incomplete or has an invalid zip code
                isPayeeAddressIncomplete = (expense.payToName.isNullOrEmpty()
                        || expense.payToStreet1.isNullOrEmpty()
                        || expense.payToState.isNullOrEmpty()
                        || expense.payToCity.isNullOrEmpty()
                        || (expense.payToZip?.length != 5 && expense.payToZip?.length != 9)),
                source = expense.source ?: fallback,
                isIntegrated = expense.isIntegrated ?: false,
                payeeStreet1 = expense.payToStreet1 ?: fallback,
                payeeStreet2 = expense.payToStreet2 ?: fallback,
                payeeState = AccountTypes.RelationshipEntry.entries
                    .firstOrNull { it.name == (expense.payToState ?: fallback) }?.value
                    ?: fallback,
                payeeCity = expense.payToCity ?: fallback,
                payeeZip = expense.payToZip ?: fallback,
                linkedDocuments = expense.linkedImages
                    ?.map { DocumentListItemMapper.mapToDocumentListItem(it) } ?: emptyList()
            )

            // Only eligible accounts are listed, each with its spendable balance recomputed. The
            // remaining positional arguments are fixed starting values, and a null accountType
            // becomes -1. An empty result means the claim produces no payment records later.
            val accountsDto = filterEligibleAccounts(accounts, availableToSpend, expense).map { account ->
                AccountBalance(
                    account.accountName ?: fallback,
                    getSpendableBalance(account, availableToSpend),
                    StringDecoder.decode("YNEFE"),
                    0.0,
                    account.accountId ?: fallback,
                    account.type ?: fallback,
                    account.accountType ?: -1,
                    false,
                    false
                )
            }

            // The accounts list can be empty when no account qualifies for this claim.
            ExpenseWithAccounts(expense = expenseDto, accounts = accountsDto)
        }
    }

    /**
     * Null reimbursement flags become false, and no entry starts selected.
     */
    fun mapToExternalAccountsUI(accounts: List<BankAccountInfo>): List<ExternalAccount> {
        val result = accounts.map { account ->
            val fallback = StringDecoder.decode("YNEFq")
            ExternalAccount(
                name = account.name ?: fallback,
                canBeUsedForReimbursements = account.canBeUsedForReimbursements ?: false,
                paymentAuthorizationId = account.paymentAuthorizationId ?: fallback,
                isPaperCheckAccount = false,
                isSelected = false
            )
        }.toMutableList()

        // The paper-check entry is added unconditionally and last, so even an empty bank list
        // yields one selectable entry.
        result.add(
            ExternalAccount(
                name = StringDecoder.decode("YNEF3"),
                canBeUsedForReimbursements = true,
                paymentAuthorizationId = StringDecoder.decode("YNEFD"),
                isPaperCheckAccount = true,
                isSelected = false
            )
        )

        // Returns a read-only copy of the mutable working list.
        return result.toList()
    }

    /**
     * flatMap yields one PaymentRecord per account per claim. For example, claims with 3 and 0
     * accounts give 3 records, and a claim with no accounts contributes nothing.
     */
    fun mapToPaymentItemDTO(
        expensesWithAccounts: List<ExpenseWithAccounts>,
        paymentAuthId: String,
        isReimburseMode: Boolean,
        dateOfToday: String
    ): List<PaymentRecord> {
        return expensesWithAccounts.flatMap { expand ->
            expand.accounts.map { accountBalance ->
                val stateFallback = StringDecoder.decode("YNEFG")
                // Rebuilds a claim from the UI record to send with the payment. The state is
                // mapped back from RelationshipEntry value to name, the reverse of the lookup in
                // mapToExpensesUI. Fallback strings stored earlier for missing fields are passed
                // on as they are.
                val expenseDetailsDTO = InsuranceClaim(
                    claimId = expand.expense.claimId,
                    realClaimId = expand.expense.realClaimId,
                    status = expand.expense.status,
                    claimDate = expand.expense.claimDate,
                    claimDateString = expand.expense.claimDateString,
                    amount = expand.expense.amount,
                    unpaidAmount = expand.expense.unpaidAmount,
                    providerName = expand.expense.provider.name,
                    providerStreet1 = expand.expense.provider.street1,
                    providerStreet2 = expand.expense.provider.street2,
                    providerCity = expand.expense.provider.city,
                    providerState = AccountTypes.RelationshipEntry.entries
                        .firstOrNull { it.value == expand.expense.provider.state }?.name
                        ?: stateFallback,
                    providerZip = expand.expense.provider.zipCode,
                    patient = expand.expense.patientName,
                    source = expand.expense.source,
                    isIntegrated = expand.expense.isIntegrated,
                    expenseType = expand.expense.expenseType
                )

                PaymentRecord(
                    paymentAmount = accountBalance.enteredBalance.toDouble(),
                    dateCreatedPayment = dateOfToday,
                    paymentDescription = getDescription(isReimburseMode, paymentAuthId),
                    providerAccountNumber = expand.expense.provider.accountNumber,
                    accountHolderName = resolvePatientOrPayee(isReimburseMode, expand),
                    accountHolderStreet1 = expand.expense.payeeStreet1,
                    accountHolderStreet2 = expand.expense.payeeStreet2,
                    accountHolderCity = expand.expense.payeeCity,
                    accountHolderState = AccountTypes.RelationshipEntry.entries
                        .firstOrNull { it.value == expand.expense.payeeState }?.name
                        ?: stateFallback,
                    accountHolderZip = expand.expense.payeeZip,
                    accountTypeCode = getAccountType(accountBalance.type),
                    accountType = resolveAccountLabel(isReimburseMode, accountBalance),
                    expenseDetails = expenseDetailsDTO,
                    isReimbursement = isReimburseMode,
                    paymentAuthId = resolvePaymentAuthId(isReimburseMode, paymentAuthId),
                    accountId = accountBalance.accountId
                )
            }
        }.toList()
    }
}
