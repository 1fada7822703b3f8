package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.expenses.ui.MailingAddress
import app.expenses.client.ui.payment.screen.content.PaymentContract.AccountBalance
import com.app.data.remote.api.model.ExpenseRecord
import app.expenses.client.ui.payment.screen.content.PaymentContract.ExpenseWithAccounts
import runtime.strings.StringDecoder

/**
 * Holds composable lambdas as single shared instances so each is created once rather than on every
 * recomposition.
 */
internal object ExpensePaymentComposableSingletons {
    /**
     * Preview of one expense card built from fixed sample data, with one account balance and no
     * documents.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val previewExpense = remember {
            // Wrapped in remember so the sample record is built once per composition and the same
            // instance is passed to ExpenseCard on recomposition.
            ExpenseWithAccounts(
                expense = ExpenseRecord(
                    id = StringDecoder.decode("YNEmP"),
                    merchantName = StringDecoder.decode("YNEmy"),
                    date = StringDecoder.decode("YNEm8"),
                    amount = StringDecoder.decode("YNEmk"),
                    imagePreviewBytes = StringDecoder.decode("YNEmQ"),
                    document = StringDecoder.decode("YNEm7"),
                    comment = StringDecoder.decode("YNEmr"),
                    ratio = 6.7,
                    txTypeNote = StringDecoder.decode("YNEmW"),
                    transactionStatus = StringDecoder.decode("YNEmx"),
                    paymentMethod = StringDecoder.decode("YNEmO"),
                    paymentMethodId = StringDecoder.decode("YNEmb"),
                    isTransactionScheduled = false,
                    transactionHistoryId = StringDecoder.decode("YNEmU"),
                    originalTransactionId = StringDecoder.decode("YNEmA"),
                    businessAddress = StringDecoder.decode("YNEmL"),
                    transactionAdditionalInfo = StringDecoder.decode("YNEmX"),
                    transactionAdditionalInfo2 = StringDecoder.decode("YNEm1"),
                    transactionId = StringDecoder.decode("YNEm9"),
                    totalUSDAmount = 125.45,
                    totalLocalAmount = 0.0,
                    pendingBankAmount = 0.0,
                    test = false,
                    mailingAddress = MailingAddress(
                        street1 = StringDecoder.decode("YNEmV"),
                        street2 = StringDecoder.decode("YNEmi"),
                        city = StringDecoder.decode("YNEmu"),
                        region = StringDecoder.decode("YNEmB"),
                        postCode = StringDecoder.decode("YNEmn"),
                        countryCode = StringDecoder.decode("YNEmp"),
                        phoneNumber = StringDecoder.decode("YNEmm"),
                        invalidate = false
                    ),
                    false,
                    documents = emptyList(),
                ),
                accountBalances = listOf(
                    AccountBalance(
                        accountId = StringDecoder.decode("YNEmf"),
                        availableBalance = 4.5,
                        availableCurrencyCode = StringDecoder.decode("YNEmE"),
                        currentBalance = 6.7,
                        currentCurrencyCode = StringDecoder.decode("YNEmw"),
                        institutionName = StringDecoder.decode("YNEmq"),
                        iconLogo = 5,
                        requiresUpdate = true,
                        showAccount = true,
                    )
                ),
            )
        }
        ExpenseCard(
            expenseWithAccounts = previewExpense,
            false,
            true,
        ) {}
    }
    /**
     * Wraps lambda_1 in a full-width Surface using the theme background, so the card is drawn on
     * the same colour the screen would give it; lambda_1 must be initialised before this one,
     * which holds because it is declared first.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
