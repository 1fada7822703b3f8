package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import com.app.expenses.ui.payment.screen.content.PaymentContract as ExpenseReimbursementState
import app.ui.common.TextFormatter
import app.ui.components.Banner
import app.ui.components.CheckboxRow
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.ProgressBar
import app.ui.components.RadioOption
import app.ui.theme.Dimens

/**
 * The payment (or reimbursement) review: its heading, one card per expense, the account the
 * reimbursement goes to, the agreement, and the total with the submit button; after a failed
 * submit or an unavailable service, the way back to the expenses.
 */
@Composable
fun PaymentScreen(
    state: State<ExpenseReimbursementState.ExpenseScreenState>,
    onEvent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) {
    val screen = state.value
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.standard)) {
        // The heading is always shown because it also carries the error and loading states.
        item { ExpenseScreenSectionOne(screen)(this) }
        // A failed submit or an unavailable service replaces the whole review with the way back.
        if (screen.isSubmitFailed || screen.isServiceUnavailable) {
            item { ReturnToExpensesButton(onEvent)(this) }
        } else if (!screen.isLoading) {
            // One card is shown for each entry of expensesWithAccounts, addressed by index.
            items(count = screen.expensesWithAccounts.size) { ExpenseItemContent(screen, onEvent)(this, it) }
            item { ExpenseScreenSectionTwo(screen, onEvent)(this) }
            item { ExpenseScreenSectionThree(screen, onEvent)(this) }
            item { ExpenseScreenSectionFour(screen, onEvent)(this) }
        }
    }
}

/** The heading (reimburse me or pay provider) and the screen's error or loading state. */
@Composable
internal fun ExpenseScreenSectionOneContent(state: ExpenseReimbursementState.ExpenseScreenState) {
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(if (state.isReimburseMode) R.string.reimburse_me else R.string.pay_provider),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineSmall
    )
    HeightSpacer(Dimens.standard)
    // Errors come before loading, so a failure banner replaces the progress bar.
    when {
        state.isSubmitFailed || state.isServiceUnavailable -> Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request))
        )
        state.isLoading -> ProgressBar()
        // The eligibility banner shows only when there is no error and no loading in progress.
        state.noExpenseIsEligible -> Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(
                stringResource(
                    if (state.isReimburseMode) R.string.no_eligible_reimbursement_account
                    else R.string.no_eligible_payment_account
                )
            )
        )
    }
    HeightSpacer(Dimens.standard)
}

/**
 * In reimburse mode, the external accounts the money can go to: picking one authorizes the
 * payment to it, and another account can be added.
 */
@Composable
internal fun ExpenseScreenSectionTwoContent(
    state: ExpenseReimbursementState.ExpenseScreenState,
    onEventSent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) {
    // Pay mode has no destination accounts, so nothing is drawn.
    if (!state.isReimburseMode) return
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.external_accounts),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
        // Only accounts usable for reimbursements are listed. The radio state comes from each
        // account's isSelected.
        state.externalAccounts.filter { it.canBeUsedForReimbursements }.forEach { account ->
            RadioOption(text = account.name, selected = account.isSelected) {
                onEventSent(ExpenseReimbursementState.ExpenseAction.PaymentAuthorized(account.paymentAuthorizationId))
            }
        }
        LabeledButton(text = stringResource(R.string.add_external_account)) {
            onEventSent(ExpenseReimbursementState.ExpenseAction.AddExternalAccount)
        }
        HeightSpacer(Dimens.large)
    }
}

/** The agreement for the accounts that need one, accepted with its check box. */
@Composable
internal fun ExpenseScreenSectionThreeContent(
    state: ExpenseReimbursementState.ExpenseScreenState,
    onEventSent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) {
    // The section is left out when no account needs an agreement.
    if (state.accountsForAgreement.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.agreement),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
        state.accountsForAgreement.forEach { nonEmptyText(it.name) }
        HeightSpacer(Dimens.standard)
        dividedText(stringResource(R.string.by_tapping_the_button_below_agreement))
        // Sends the opposite of the current state; the box changes only once that state comes
        // back.
        CheckboxRow(text = stringResource(R.string.i_agree_capital), checked = state.isIAgreeSelected) {
            onEventSent(ExpenseReimbursementState.ExpenseAction.SetAgreementAllowed(!state.isIAgreeSelected))
        }
        HeightSpacer(Dimens.large)
    }
}

/** The total to reimburse or pay and the submit button, enabled once the review allows it. */
@Composable
internal fun ExpenseScreenSectionFourContent(
    state: ExpenseReimbursementState.ExpenseScreenState,
    onEventSent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) {
    labeledValueRow(
        label = stringResource(if (state.isReimburseMode) R.string.reimburse else R.string.pay),
        value = TextFormatter.formatAmount(state.totalAmount)
    )
    HeightSpacer(Dimens.standard)
    // Whether submit is enabled comes wholly from state.isSubmitAllowed.
    LabeledButton(text = stringResource(R.string.submit), enabled = state.isSubmitAllowed) {
        onEventSent(ExpenseReimbursementState.ExpenseAction.SubmitExpenses)
    }
    HeightSpacer(Dimens.xLarge)
}
