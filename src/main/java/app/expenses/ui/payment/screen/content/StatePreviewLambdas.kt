package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.main.AccountTypes
import app.expenses.ui.MailingAddress
import app.expenses.client.ui.payment.screen.content.PaymentContract.AccountBalance
import com.app.data.remote.api.model.ExpenseRecord
import app.expenses.client.ui.payment.screen.content.PaymentContract.ExpenseWithAccounts
import app.expenses.client.ui.payment.screen.content.PaymentContract.PaymentState
import runtime.strings.StringDecoder

/**
 * Composable lambdas for a preview of the whole payment screen, kept as single shared instances.
 */
internal object StatePreviewLambdas {
    /**
     * Builds a complete PaymentState with one expense, one screen-level account balance and no
     * external accounts, then renders PaymentScreen with it.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val previewState = remember {
            // The state sits in a remembered mutableStateOf because PaymentScreen takes a state
            // holder rather than a plain value; the holder survives recomposition, and any write
            // to it would trigger recomposition.
            mutableStateOf(
                PaymentState(
                    expenses = listOf(
                        ExpenseWithAccounts(
                            expense = ExpenseRecord(
                                id = StringDecoder.decode("YNE5s"),
                                merchantName = StringDecoder.decode("YNE5t"),
                                date = StringDecoder.decode("YNENZ"),
                                amount = StringDecoder.decode("YNEN0"),
                                imagePreviewBytes = StringDecoder.decode("YNENY"),
                                document = StringDecoder.decode("YNENo"),
                                comment = StringDecoder.decode("YNEN6"),
                                ratio = 2.3,
                                txTypeNote = StringDecoder.decode("YNENF"),
                                transactionStatus = StringDecoder.decode("YNEN5"),
                                paymentMethod = StringDecoder.decode("YNENN"),
                                paymentMethodId = StringDecoder.decode("YNENM"),
                                isTransactionScheduled = false,
                                transactionHistoryId = StringDecoder.decode("YNENm"),
                                originalTransactionId = StringDecoder.decode("YNENV"),
                                businessAddress = StringDecoder.decode("YNENi"),
                                transactionAdditionalInfo = StringDecoder.decode("YNENu"),
                                transactionAdditionalInfo2 = StringDecoder.decode("YNENB"),
                                transactionId = StringDecoder.decode("YNENn"),
                                totalUSDAmount = 125.45,
                                totalLocalAmount = 0.0,
                                pendingBankAmount = 0.0,
                                test = false,
                                mailingAddress = MailingAddress(
                                    street1 = StringDecoder.decode("YNE5g"),
                                    street2 = StringDecoder.decode("YNE5j"),
                                    city = StringDecoder.decode("YNE5h"),
                                    region = StringDecoder.decode("YNE5S"),
                                    postCode = StringDecoder.decode("YNE52"),
                                    countryCode = StringDecoder.decode("YNE5d"),
                                    phoneNumber = StringDecoder.decode("YNE5e"),
                                    invalidate = false
                                ),
                                false,
                                documents = emptyList(),
                            ),
                            accountBalances = listOf(
                                AccountBalance(
                                    accountId = StringDecoder.decode("YNENp"),
                                    availableBalance = 4.5,
                                    availableCurrencyCode = StringDecoder.decode("YNENP"),
                                    currentBalance = 7.7,
                                    currentCurrencyCode = StringDecoder.decode("YNENy"),
                                    institutionName = StringDecoder.decode("YNEN8"),
                                    iconLogo = 2,
                                    requiresUpdate = true,
                                    showAccount = true,
                                )
                            ),
                        )
                    ),
                    externalAccounts = emptyList(),
                    false,
                    false,
                    false,
                    true,
                    true,
                    true,
                    bsdAmountPayRaw = 1.23,
                    bsdAmountPayDone = false,
                    accountBalances = listOf(
                        AccountBalance(
                            accountId = StringDecoder.decode("YNENk"),
                            availableBalance = 4.5,
                            availableCurrencyCode = StringDecoder.decode("YNENQ"),
                            currentBalance = 6.7,
                            currentCurrencyCode = StringDecoder.decode("YNEN7"),
                            institutionName = StringDecoder.decode("YNENr"),
                            iconLogo = 0,
                            requiresUpdate = true,
                            showAccount = true,
                        )
                    ),
                    selectedCurrencyCode = StringDecoder.decode("YNENW"),
                    null,
                    false,
                    false,
                    null,
                    false,
                    AccountTypes.PermissionLevel.PERMISSION_NONE,
                    false,
                    false,
                    false,
                    false,
                    null,
                    null,
                    false,
                )
            )
        }
        PaymentScreen(
            state = previewState,
            onEvent = {},
        )
    }
    /**
     * Places lambda_1 inside a full-width Surface with the theme background colour; it refers to
     * lambda_1, so the declaration order of the two properties must stay as it is.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
