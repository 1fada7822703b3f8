/*
 * Renders a reimbursement claim form from one ReimbursementState snapshot and reports every user
 * input back as a ReimbursementActionBase through a single onAction callback, without changing any
 * state itself. claimScreen reads state.value once per recomposition and passes that snapshot to
 * private section composables (balance card, amount, provider, date range, buttons, submit-later
 * prompt), so all sections show the same values. Boolean flags in the state pick what appears: a
 * loading dialog, a service-unavailable screen in place of the form, error texts and the confirm
 * dialog. The caller owns the state and must publish a new value for anything on screen to change.
 */
package claims.submission.ui

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.receipt.submitted.CommuterCertificationSection
import app.ui.receipt.submitted.ConvertBalanceSection
import claims.submission.ui.ReimbursementModels.ReimbursementActionBase
import claims.submission.ui.ReimbursementModels.ReimbursementState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.common.TextFormatter
import app.ui.components.AlertDialogHost
import app.ui.components.AmountTextField
import app.ui.components.ConfirmDialogData
import app.ui.components.DatePickerField as DateField
import app.ui.components.DateFieldState
import app.ui.components.ErrorMessageState
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Builds a yes/no confirm dialog from string resources and hands it to AlertDialogHost. It is
 * visible only while composed, so closing it depends on the caller; submitLaterPrompt composes it
 * only while showSubmitLaterDialog is true.
 */
@Composable
fun showSubmitLaterDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val message = stringResource(R.string.commuter_submit_your_receipt_later_subtitle)
    val request = ConfirmDialogData(
        title = stringResource(R.string.commuter_submit_your_receipt_later_title),
        message = message,
        confirmButtonText = stringResource(R.string.yes),
        dismissButtonText = stringResource(R.string.no),
        onConfirm = { onConfirm() },
        onDismiss = { onDismiss() },
    )
    AlertDialogHost(request)
}

/**
 * Controlled field: it shows providerName from state and sends each edit as ProviderNameChanged,
 * so the text changes on screen only after the caller writes it back into state. showProviderError
 * picks between the error resource and the decoded fallback string.
 */
@Composable
private fun providerField(
    providerName: String,
    showProviderError: Boolean,
    onAction: (ReimbursementActionBase) -> Unit,
) {
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.provider),
            inputValue = providerName,
            errorMessage = if (showProviderError) stringResource(R.string.enter_a_provider) else StringDecoder.decode("YF4I"),
            onTextChanged = { onAction(ReimbursementActionBase.ProviderNameChanged(it)) },
            onFocusLost = {
                // Fill in a default value when the field is left empty
                if (providerName.isEmpty()) {
                    // providerName here is the value captured in this composition, i.e. the last
                    // value written to state, so the default is sent only if state still held an
                    // empty name.
                    onAction(
                        ReimbursementActionBase.ProviderNameChanged(StringDecoder.decode("YF4T"))
                    )
                }
            }
        )
    )
    HeightSpacer(height = Dimens.large)
}

/**
 * Both buttons share one enabled flag, which claimScreen takes from
 * areSaveAndReimburseButtonsEnabled. The outlined button sends DismissDialog and the labeled
 * button sends SubmitLater.
 */
@Composable
private fun actionButtons(
    enabled: Boolean,
    onAction: (ReimbursementActionBase) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.standard),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        HeightSpacer(height = Dimens.standard)
        IconOutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.save_and_upload_document_later),
            isEnabled = enabled,
            onClick = {
                onAction(ReimbursementActionBase.DismissDialog)
            }
        )
        HeightSpacer(height = Dimens.small)
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.reimburse),
            enabled = enabled,
            onClick = {
                onAction(ReimbursementActionBase.SubmitLater)
            },
        )
    }
}

@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun previewClaimScreen() {
    AppTheme {}
}

/**
 * month is inserted with String.format, so the available_balance_for_month resource must hold one
 * placeholder that takes a String; balance is turned into text by TextFormatter.format.
 */
@Composable
private fun balanceCard(month: String, balance: Double) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.darker_card_background)),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier.padding(Dimens.standard),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = String.format(stringResource(R.string.available_balance_for_month), month),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )

            HeightSpacer(height = Dimens.small,)
            Text(
                text = TextFormatter.format(balance),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }

    // The spacer sits outside the Card, so the gap falls below the card instead of inside its
    // padding.
    HeightSpacer(
        height = Dimens.large,
    )
}

/**
 * Entry point of the form. Every interaction, including back navigation, is turned into an action
 * for onAction; nothing here keeps state of its own apart from the scroll position.
 */
@Composable
fun claimScreen(state: State<ReimbursementState>, onAction:
    (ReimbursementActionBase) -> Unit) {
    // Reading state.value during composition subscribes this composable to the State, so each new
    // value recomposes the whole screen with the new snapshot.
    val di = state.value

    // ── Back handler ────────────────────────────────────────────
    BackHandler {
        // System back and the TopBar back button both send ClearForm, so both paths reach the
        // caller the same way.
        onAction(ReimbursementActionBase.ClearForm)
    }

    // The loading dialog is added on top; the rest of the screen is still composed underneath
    // while isLoading is true.
    if (di.isLoading) {
        NavDialog()
    }

    // The view is taken here because LocalView can only be read in composition, while the tap
    // handler below runs later in a gesture coroutine.
    val view = LocalView.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = Dimens.large)
            .pointerInput(Unit) {
                // Tapping outside a field drops its focus
                detectTapGestures {
                    view.clearFocus()
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            TopBar(
                onBackClick = { onAction(ReimbursementActionBase.ClearForm) },
                title = stringResource(R.string.back)
            )
        }

        // When the service is unavailable only the top bar and ServiceUnavailableScreen are shown;
        // the fields, buttons and submit-later dialog are not composed at all.
        if (di.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            SectionHeader(
                modifier = Modifier
                    .padding(horizontal = Dimens.large),
                title = String.format(stringResource(R.string.add_claim_type), di.planType)
            )

            // rememberScrollState keeps the scroll position across recompositions. weight(1f)
            // gives this column the height left under the header, which gives verticalScroll a
            // bounded height to scroll within.
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(horizontal = Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                balanceCard(month = di.benefitMonth, balance = di.balanceAmount)
                claimAmountField(di, onAction)

                providerField(
                    providerName = di.providerName,
                    showProviderError = di.showProviderErrorMessage,
                    onAction = onAction
                )

                dateRangeFields(di, onAction)

                // ConvertBalanceSection sends Submit when clicked and CommuterCertificationSection
                // sends GoBack; their visibility or enabled state comes from the two state flags
                // passed in.
                ConvertBalanceSection(
                    enabled = di.useBalanceToPayForNextOrder,
                    onClick = { onAction(ReimbursementActionBase.Submit) }
                )

                CommuterCertificationSection(
                    isCommuter = di.showCertificationAndAuthorization,
                    onClick = { onAction(ReimbursementActionBase.GoBack) }
                )

                actionButtons(
                    enabled = di.areSaveAndReimburseButtonsEnabled,
                    onAction = onAction
                )
                // Composes nothing unless the state asks for the submit-later dialog.
                submitLaterPrompt(di, onAction)
            }
        }
    }
}

/**
 * The amount field is confined to half the screen width by fillMaxWidth(0.5f), with small end
 * padding. As with the provider, the text shown is claimAmount from state, and edits go out as
 * AmountChanged.
 */
@Composable
private fun claimAmountField(
    di: ReimbursementState,
    onAction: (ReimbursementActionBase) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(fraction = 0.5f)
            .padding(end = Dimens.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AmountTextField(
            modifier = Modifier,
            labelText = stringResource(R.string.amount_text),
            amount = di.claimAmount,
            errorMessage = if (di.showAmountErrorMessage) stringResource(R.string.enter_a_valid_amount)
            else StringDecoder.decode("YF4y"),
            onValueChange = {
                onAction(ReimbursementActionBase.AmountChanged(it))
            },
            onFocusLost = {
                // Fill in a default amount when the field is left empty or unchanged
                if (di.claimAmount.isEmpty() || di.claimAmount == StringDecoder.decode("YF4k")) {
                    // The check uses claimAmount from this composition's snapshot: a default is
                    // sent when it is empty or equals the decoded comparison value, and nothing is
                    // sent otherwise.
                    onAction(
                        ReimbursementActionBase.AmountChanged(StringDecoder.decode("YF4Q"))
                    )
                }
            }
        )
    }

    HeightSpacer(height = Dimens.large)
}

/**
 * Two date pickers with weight 1f each split the row equally around the spacer. Both use the same
 * minDateRange and maxDateRange, and both borders follow the single showDateError flag, so one
 * error marks both fields. Only the end date also passes dateRangeLimit as todayAsRangeLimit.
 */
@Composable
private fun dateRangeFields(
    di: ReimbursementState,
    onAction: (ReimbursementActionBase) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Start date changes go out as DateOfServiceChanged; the error message itself is a decoded
        // string, while the red border depends on showDateError.
        DateField(
            modifier = Modifier
                .weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.date_of_service),
                dateValue = di.dateOfService,
                placeHolder = stringResource(R.string.date_picker_placeholder),
                customMinDateRange = di.minDateRange,
                customMaxDateRange = di.maxDateRange,
            ),
            onDateChange = {
                onAction(ReimbursementActionBase.DateOfServiceChanged(it))
            },
            errorInfo = ErrorMessageState(
                message = StringDecoder.decode("YF41"),
                showErrorBorderColor = di.showDateError,
            ),
        )
        WidthSpacer(Dimens.standard)
        // End date changes go out as EndDateChanged, separately from the start date, so the caller
        // decides how the two dates relate.
        DateField(
            modifier = Modifier
                .weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.end_date_optional),
                dateValue = di.endDateOfService,
                todayAsRangeLimit = di.dateRangeLimit,
                placeHolder = stringResource(R.string.date_picker_placeholder),
                customMinDateRange = di.minDateRange,
                customMaxDateRange = di.maxDateRange,
            ),
            onDateChange = {
                onAction(ReimbursementActionBase.EndDateChanged(it))
            },
            errorInfo = ErrorMessageState(
                message = StringDecoder.decode("YF49"),
                showErrorBorderColor = di.showDateError,
            ),
        )
    }

    // One shared message below both pickers names the benefit month via String.format, so the
    // resource must take one String placeholder.
    if (di.showDateError) {
        Text(
            text = String.format(stringResource(R.string.enter_a_valid_date_for_the_benefit_month_of), di.benefitMonth),
            modifier = Modifier.padding(horizontal = Dimens.standard),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    }
    HeightSpacer(height = Dimens.large)
}

/**
 * Confirming sends SaveDraft and dismissing sends SaveAndReimburse. The dialog stays up until a
 * new state value turns showSubmitLaterDialog false.
 */
@Composable
private fun submitLaterPrompt(
    di: ReimbursementState,
    onAction: (ReimbursementActionBase) -> Unit,
) {
    if (di.showSubmitLaterDialog) {
        showSubmitLaterDialog(
            onConfirm = {
                onAction(ReimbursementActionBase.SaveDraft)
            },
            onDismiss = {
                onAction(ReimbursementActionBase.SaveAndReimburse)
            }
        )
    }
}
