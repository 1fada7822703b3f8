/*
 * Renders one expense card with fixed sample data. lambda_1 builds an ExpenseWithAccounts, made of
 * an ExpenseRecord with a MailingAddress provider and one AccountBalance. It hands that to
 * expenseCard, imported here as ExpenseCard, with two positional booleans and an empty trailing
 * lambda. lambda_2 places lambda_1 inside a full-width Surface painted with the theme's background
 * color. Every text field comes from StringDecoder.decode, and every number and flag is a literal.
 */
package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.expenses.ui.MailingAddress
import com.app.expenses.ui.payment.screen.content.PaymentContract.AccountBalance
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseRecord
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseWithAccounts
import runtime.strings.StringDecoder
import app.expenses.ui.payment.screen.content.expenseCard as ExpenseCard

internal object ExpensePaymentComposableSingletons {
    /**
     * The sample object is built inside remember, so the decode calls run once when this call site
     * enters composition. Later recompositions reuse the same instance instead of rebuilding it.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val previewExpense = remember {
            // The bare false after provider is a positional argument placed among named ones.
            // Kotlin binds it to whichever ExpenseRecord parameter is declared right after
            // provider, so reordering that constructor would silently change which field it sets.
            // The amounts are not computed from each other: amount is 125.45 and unpaidAmount is
            // 6.7, and the card receives them exactly as written.
            ExpenseWithAccounts(
                expense = ExpenseRecord(
                    expenseDate = StringDecoder.decode("YNEmP"),
                    expenseId = StringDecoder.decode("YNEmy"),
                    claimId = StringDecoder.decode("YNEm8"),
                    realClaimId = StringDecoder.decode("YNEmk"),
                    status = StringDecoder.decode("YNEmQ"),
                    claimDate = StringDecoder.decode("YNEm7"),
                    claimDateString = StringDecoder.decode("YNEmr"),
                    unpaidAmount = 6.7,
                    expenseType = StringDecoder.decode("YNEmW"),
                    expenseTypeIcon = StringDecoder.decode("YNEmx"),
                    patientName = StringDecoder.decode("YNEmO"),
                    source = StringDecoder.decode("YNEmb"),
                    isIntegrated = false,
                    payeeName = StringDecoder.decode("YNEmU"),
                    payeeStreet1 = StringDecoder.decode("YNEmA"),
                    payeeStreet2 = StringDecoder.decode("YNEmL"),
                    payeeState = StringDecoder.decode("YNEmX"),
                    payeeCity = StringDecoder.decode("YNEm1"),
                    payeeZip = StringDecoder.decode("YNEm9"),
                    amount = 125.45,
                    paymentsMade = 0.0,
                    insurancePaid = 0.0,
                    isPrivate = false,
                    provider = MailingAddress(
                        name = StringDecoder.decode("YNEmV"),
                        street1 = StringDecoder.decode("YNEmi"),
                        street2 = StringDecoder.decode("YNEmu"),
                        city = StringDecoder.decode("YNEmB"),
                        state = StringDecoder.decode("YNEmn"),
                        zipCode = StringDecoder.decode("YNEmp"),
                        accountNumber = StringDecoder.decode("YNEmm"),
                        isIncompleteAddress = false
                    ),
                    false,
                    linkedDocuments = emptyList(),
                ),
                accounts = listOf(
                    AccountBalance(
                        name = StringDecoder.decode("YNEmf"),
                        availableBalance = 4.5,
                        enteredBalance = StringDecoder.decode("YNEmE"),
                        availableAfterPay = 6.7,
                        accountId = StringDecoder.decode("YNEmw"),
                        type = StringDecoder.decode("YNEmq"),
                        accountType = 5,
                        showAmountAdjusted = true,
                        showExceedsAmount = true,
                    )
                ),
            )
        }
        ExpenseCard(
            expenseAndAccounts = previewExpense,
            false,
            true,
        ) {}
    }
    /**
     * lambda_1 is read each time this lambda runs and is passed as the Surface content, so the
     * card is drawn on the theme background across the full available width.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
