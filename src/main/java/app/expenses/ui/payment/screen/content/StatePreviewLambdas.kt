/*
 * Renders PaymentScreen against a fixed ExpenseScreenState, imported here as PaymentState.
 * lambda_1 assembles a state holding one expense with its own account, no external accounts, one
 * agreement account, and a run of positional flags, nulls and a permission level. It wraps that
 * state in mutableStateOf inside remember and passes the holder to PaymentScreen with an event
 * handler that does nothing. lambda_2 hosts lambda_1 in a full-width Surface painted with the
 * theme background. All text comes from StringDecoder.decode, and all numbers and flags are
 * literals.
 */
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
import com.app.expenses.ui.payment.screen.content.PaymentContract.AccountBalance
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseRecord
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseWithAccounts
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseScreenState as PaymentState
import runtime.strings.StringDecoder

/**
 * Both properties are initialized when the object is first accessed. lambda_2 reads lambda_1 only
 * when it runs, not while it is being initialized.
 */
internal object StatePreviewLambdas {
    /**
     * remember keeps the same MutableState for as long as this call site stays in composition. If
     * PaymentScreen writes to state.value, that change survives recomposition. The onEvent handler
     * here ignores every event, so nothing in this lambda ever updates the state.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val previewState = remember {
            // Each bare true, false or null below is a positional argument placed among named
            // ones. It binds to the PaymentState parameter at that position, so the count and
            // order must match the constructor declaration, and inserting a parameter would shift
            // every later one. The same applies to the lone false after provider in ExpenseRecord.
            // The numbers are not derived from each other: totalAmount is 1.23, while the single
            // expense has amount 125.45 and unpaidAmount 2.3, and isSubmitAllowed is fixed at
            // false. PaymentScreen receives all of these exactly as given.
            mutableStateOf(
                PaymentState(
                    expensesWithAccounts = listOf(
                        ExpenseWithAccounts(
                            expense = ExpenseRecord(
                                expenseDate = StringDecoder.decode("YNE5s"),
                                expenseId = StringDecoder.decode("YNE5t"),
                                claimId = StringDecoder.decode("YNENZ"),
                                realClaimId = StringDecoder.decode("YNEN0"),
                                status = StringDecoder.decode("YNENY"),
                                claimDate = StringDecoder.decode("YNENo"),
                                claimDateString = StringDecoder.decode("YNEN6"),
                                unpaidAmount = 2.3,
                                expenseType = StringDecoder.decode("YNENF"),
                                expenseTypeIcon = StringDecoder.decode("YNEN5"),
                                patientName = StringDecoder.decode("YNENN"),
                                source = StringDecoder.decode("YNENM"),
                                isIntegrated = false,
                                payeeName = StringDecoder.decode("YNENm"),
                                payeeStreet1 = StringDecoder.decode("YNENV"),
                                payeeStreet2 = StringDecoder.decode("YNENi"),
                                payeeState = StringDecoder.decode("YNENu"),
                                payeeCity = StringDecoder.decode("YNENB"),
                                payeeZip = StringDecoder.decode("YNENn"),
                                amount = 125.45,
                                paymentsMade = 0.0,
                                insurancePaid = 0.0,
                                isPrivate = false,
                                provider = MailingAddress(
                                    name = StringDecoder.decode("YNE5g"),
                                    street1 = StringDecoder.decode("YNE5j"),
                                    street2 = StringDecoder.decode("YNE5h"),
                                    city = StringDecoder.decode("YNE5S"),
                                    state = StringDecoder.decode("YNE52"),
                                    zipCode = StringDecoder.decode("YNE5d"),
                                    accountNumber = StringDecoder.decode("YNE5e"),
                                    isIncompleteAddress = false
                                ),
                                false,
                                linkedDocuments = emptyList(),
                            ),
                            accounts = listOf(
                                AccountBalance(
                                    name = StringDecoder.decode("YNENp"),
                                    availableBalance = 4.5,
                                    enteredBalance = StringDecoder.decode("YNENP"),
                                    availableAfterPay = 7.7,
                                    accountId = StringDecoder.decode("YNENy"),
                                    type = StringDecoder.decode("YNEN8"),
                                    accountType = 2,
                                    showAmountAdjusted = true,
                                    showExceedsAmount = true,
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
                    totalAmount = 1.23,
                    isSubmitAllowed = false,
                    accountsForAgreement = listOf(
                        AccountBalance(
                            name = StringDecoder.decode("YNENk"),
                            availableBalance = 4.5,
                            enteredBalance = StringDecoder.decode("YNENQ"),
                            availableAfterPay = 6.7,
                            accountId = StringDecoder.decode("YNEN7"),
                            type = StringDecoder.decode("YNENr"),
                            accountType = 0,
                            showAmountAdjusted = true,
                            showExceedsAmount = true,
                        )
                    ),
                    editingProviderForAccountId = StringDecoder.decode("YNENW"),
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
     * Wraps lambda_1 so the whole screen is drawn on the theme background at full available width.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
