/*
 * Renders the detail screen for one expense from a single UI state snapshot and turns every tap,
 * back press and dialog result into an event passed to one onEvent callback. ExpenseDetailContent
 * reads state.value once per recomposition and hands that same snapshot to private section
 * composables for the header, amounts, notes, documents, payments, status and bottom actions. Each
 * section reads fields from expenseDetails with fallbacks for null, so a missing record still lays
 * out. A loading dialog is drawn over the content. A service-unavailable flag swaps the scrolling
 * body for an error screen, while the attachment and camera dialogs at the end stay driven by
 * state flags.
 */
package app.ui.expensedetails.viewmodel

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import app.ui.expensedetails.viewmodel.ExpenseDetailStates.BottomNavState as ExpenseDetailUiState
import app.ui.expensedetails.viewmodel.ExpenseDetailStates.BottomNavEvent as ExpenseUiEvent

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.ClaimStatus2
import app.format.FilterInputHelper
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.FieldMessage
import app.ui.components.HeightSpacer
import app.ui.components.IconButton
import app.ui.components.NavDialog
import app.ui.components.OutlinedIconButton
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachDocumentsDialogs
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachmentSheetCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.CameraPermissionState
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks as PermissionCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import com.example.app.ui.common.CurrencyFormatter
import com.syvotix.app.ui.screens.documents.documentGrid
import com.syvotix.app.ui.payment.list.item.PaymentItem
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

import runtime.strings.StringDecoder

/**
 * Root composable for the screen; because it reads state.value, it recomposes whenever the state
 * holder publishes a new snapshot, and both the system back gesture and the top bar's back arrow
 * send the same Close event.
 */
@Composable
fun ExpenseDetailContent(state: State<ExpenseDetailUiState>, onEvent: (ExpenseUiEvent) -> Unit) {
    // Intercepts system back for as long as this composable is in composition, so the event
    // handler decides how the screen closes instead of the default back behaviour.
    BackHandler { onEvent(ExpenseUiEvent.Close) }
    val uiState = state.value

    // The loading dialog is drawn on top and nothing returns here, so the full screen below is
    // still composed while isLoading is true.
    if(uiState.isLoading) {
       NavDialog()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = Dimens.large),
    ) {
        Column(modifier = Modifier.padding(
            horizontal = Dimens.large
        )) {
            TopBar(
                onBackClick = { onEvent(ExpenseUiEvent.Close) },
                title = stringResource(R.string.back)
            )
            HeightSpacer(Dimens.standard)
        }
        // The labeled return leaves only the outer Column lambda, so the top bar stays visible and
        // the attachment dialogs after the Column are still composed; only the scrolling body is
        // skipped.
        if (uiState.isServiceUnavailable) {
            ServiceUnavailableScreen()
            return@Column
        }

        // weight(1f) gives this column the height left under the top bar, and because padding
        // comes after verticalScroll, the horizontal inset is applied to the content inside the
        // scroll area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.large)
        ) {
            // Either a failed removal or a failed update shows the same generic error banner at
            // the top of the scrolled content.
            if(uiState.isRemoveFailed || uiState.isUpdateError) {
                Banner(
                    iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request)),
                    modifier = Modifier.padding(vertical = Dimens.small)
                )
            }

            ExpenseHeader(uiState)
            HeightSpacer(Dimens.large)
            AmountsSection(uiState)
            HeightSpacer(Dimens.standard)

            // Notes section
            if (!uiState.expenseDetails?.notes.isNullOrEmpty()) {
               NotesSection(uiState)
            }

            // Documentation section
            DocumentationSection(uiState, onEvent)

            // Payments section
            PaymentsSection(uiState, onEvent)

            // Status / Close Expense
            ExpenseStatusAction(uiState, onEvent)

            // === Action Buttons at Bottom (NOT INSIDE MODAL) ===

            ExpenseActions(uiState, onEvent)
        }   
    }

    // Attachment sheet and camera permission dialogs
    AttachDocumentsDialogs(
        CameraPermissionState(
            uiState.isBottomSheetOpen,
            uiState.checkForCameraPermission,
            uiState.showCameraPermissionRequiredDialog,
            uiState.showCameraNotFoundDialog
        ),
        AttachmentSheetCallbacks(
            onDismiss = { onEvent(ExpenseUiEvent.Save) },
            onBrowseFiles = { onEvent(ExpenseUiEvent.Retry) },
            onDocuments = { onEvent(ExpenseUiEvent.ShowDialog) },
            onTakePhoto = { onEvent(ExpenseUiEvent.Confirm) }
        ),
        PermissionCallbacks(
            { onEvent(ExpenseUiEvent.PermissionResult(true)) },
            { onEvent(ExpenseUiEvent.PermissionResult(false)) }
        ),
        RationaleCallbacks(
            { onEvent(ExpenseUiEvent.Share) },
            { onEvent(ExpenseUiEvent.ShowError) }
        ),
        { onEvent(ExpenseUiEvent.Refresh) }
    )
}

/**
 * Stacks the type/status, patient/unpaid and insurance/payments rows, then draws a divider that is
 * a sibling of that Column in the caller's layout rather than a child of it.
 */
@Composable
private fun AmountsSection(uiState: ExpenseDetailUiState) {
    Column(modifier = Modifier.fillMaxWidth()) {
        ExpenseMetadata(uiState)
        PatientAndAmounts(uiState)
        PaymentsSummary(uiState)
    }
    HorizontalDivider(thickness = Dimens.line, color = MaterialTheme.colorScheme.outlineVariant )
}

/**
 * Each amount falls back to 0.00 when the details or the field is null and is formatted with two
 * decimals, so a record with no insurancePaid still shows a formatted zero.
 */
@Composable
private fun PaymentsSummary(uiState: ExpenseDetailUiState) {
    Row(verticalAlignment = Alignment.Top) {
        // Both boxes use weight(1f), so the two fields split the row width equally whatever the
        // text length.
        Box(modifier = Modifier.weight(1f)) {
            FieldMessage(
                label = stringResource(R.string.insurance_paid),
                message = CurrencyFormatter.getUSFormattedAmount(uiState.expenseDetails?.insurancePaid
                    ?: 0.00, 2),
                isError = false
            )
        }
        Box(modifier = Modifier.weight(1f)) {
            FieldMessage(
                label = stringResource(R.string.payments_made),
                message = CurrencyFormatter.getUSFormattedAmount(uiState.expenseDetails?.paymentsMade
                    ?: 0.00, 2),
                isError = false
            )
        }
    }
}

/**
 * The bottom buttons appear whenever the status string differs from CLOSED's; with null
 * expenseDetails the comparison is null != status, which is true, so the buttons still show.
 */
@Composable
private fun ExpenseActions(uiState: ExpenseDetailUiState, onEvent: (ExpenseUiEvent) -> Unit) {

    if(uiState.expenseDetails?.expenseStatus != ClaimStatus2.CLOSED.status) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimens.standard),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Compares the expense type with a decoded constant; a null type compares false, so it
            // gets the two-button layout.
            val isSpecialType = uiState.expenseDetails?.expenseType == StringDecoder.decode("YNXYI")
            // A non-special type gets SpaceAround with two buttons, and the special type gets
            // Start with a single button on the left.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = when {
                    !isSpecialType -> Arrangement.SpaceAround
                    isSpecialType -> Arrangement.Start
                    else -> Arrangement.SpaceBetween
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In the two-button case both buttons use weight(1f) and share the row around the
                // spacer; in the one-button case the button takes half the row width instead of
                // stretching.
                val reimburseModifier = when {
                    !isSpecialType -> Modifier.weight(1f)
                    else -> Modifier.fillMaxWidth(0.5f)
                }
                // The reimburse button is shown for every type and sends Edit.
                IconButton(
                    modifier = reimburseModifier,
                    icon = StringDecoder.decode("YNXYG"),
                    buttonLabel = stringResource(R.string.reimburse_me),
                    onClick = { onEvent(ExpenseUiEvent.Edit) }
                )

                // The pay-provider button and its spacer are added only for non-special types, and
                // a tap sends Cancel.
                if (!isSpecialType) {
                    WidthSpacer(Dimens.standard)
                    IconButton(
                        modifier = Modifier.weight(1f),
                        icon = StringDecoder.decode("YNXYC"),
                        buttonLabel = stringResource(R.string.pay_provider),
                        onClick = { onEvent(ExpenseUiEvent.Cancel) }
                    )
                }
            }
        }
    }
}

/**
 * Preview renders only a themed Scaffold with placeholder text, so it does not exercise the detail
 * layout or any state.
 */
@Preview(showBackground = true)
@Composable
fun ExpenseDetailPreview() {
    ThemedContent {
        Scaffold { pd -> Text("Alex Example", modifier = Modifier.padding(pd)) }
    }
}
/**
 * The type field replaces a decoded substring of expenseType with the localized dependent-care
 * label and falls back to a decoded constant when the type is null. The status field is flagged as
 * an error only when needsDocumentationOrDenied is true, because == true turns a null into false.
 */
@Composable
private fun ExpenseMetadata(uiState: ExpenseDetailUiState) {
    Row(verticalAlignment = Alignment.Top) {
        Box (modifier = Modifier.weight(1f)){
            FieldMessage(
                label = stringResource(R.string.expense_type),
                prefix = uiState.expenseDetails?.expenseTypeIcon,
                message = uiState.expenseDetails?.expenseType?.replace(StringDecoder.decode("YNXoB"), stringResource(R.string.dependent_care))
                    ?: StringDecoder.decode("YNXon"),
                isError =  false,
            )
        }
        Box (modifier = Modifier.weight(1f)){
            FieldMessage(
                label = stringResource(R.string.status),
                message = uiState.expenseDetails?.expenseStatus ?: StringDecoder.decode("YNXon"),
                isError =  uiState.expenseDetails?.needsDocumentationOrDenied == true,
            )
        }
    }
}

/**
 * The patient name falls back to a decoded constant, and the unpaid amount defaults to 0.00 and is
 * formatted with two decimals like the other amounts.
 */
@Composable
private fun PatientAndAmounts(uiState: ExpenseDetailUiState) {
    Row(verticalAlignment = Alignment.Top) {
        Box (modifier = Modifier.weight(1f)){
            FieldMessage(
                label = stringResource(R.string.patient_recipient),
                message = uiState.expenseDetails?.patientName ?: StringDecoder.decode("YNXoa"),
                isError = false,
            )
        }
        Box (modifier = Modifier.weight(1f)){
            FieldMessage(
                label = stringResource(R.string.unpaid_amount),
                message = CurrencyFormatter.getUSFormattedAmount(uiState.expenseDetails?.unpaidAmount
                    ?: 0.00, 2),
                isError = false,
            )
        }
    }
}

    /**
     * Centers date, provider name, total amount and ID; the provider name passes through
     * FilterInputHelper.filterOutStrings before display, and the amount uses formatAmount with a
     * 0.0 default rather than the two-decimal US formatter used elsewhere.
     */
    @Composable
private fun ExpenseHeader(uiState: ExpenseDetailUiState) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = uiState.expenseDetails?.expenseDate ?: StringDecoder.decode("YNXoQ"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            FilterInputHelper.filterOutStrings(
                uiState.expenseDetails?.providerName ?: StringDecoder.decode("YNXoQ")
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        Text(
            text = CurrencyFormatter.formatAmount(amount = uiState.expenseDetails?.expenseAmount
                ?: 0.0),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displaySmall,
        )

        // String.format fills the placeholder in the localized expense_id resource with the ID, or
        // with the fallback constant when it is missing.
        Text(
            String.format(
                stringResource(R.string.expense_id),
                uiState.expenseDetails?.expenseId ?: StringDecoder.decode("YNXoQ")
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Renders nothing, not even the label, when linkedPayments is empty. Every linked payment is drawn
 * as selected with its selection control visible; the selection control sends PaymentDeleted and a
 * tap on the item sends PaymentSelected, and both carry that payment record.
 */
@Composable
private fun LinkedPayments(uiState: ExpenseDetailUiState, onEvent: (ExpenseUiEvent) -> Unit) {
    if (uiState.linkedPayments.isNotEmpty()) {
        Column {
            Text(
                text = stringResource(R.string.linked_payments),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            HeightSpacer(Dimens.standard)
            uiState.linkedPayments.forEach {
                PaymentItem(
                    paymentRecord = it,
                    selected = true,
                    amount = it.amount,
                    onSelect = { onEvent(ExpenseUiEvent.PaymentDeleted(it)) },
                    onClick = { onEvent(ExpenseUiEvent.PaymentSelected(it)) },
                    showSelection = true
                )
            }
        }
    }
}

/**
 * The link-payment button sends Print; the linked payments list follows after a standard spacer.
 */
@Composable
private fun PaymentsSection(uiState: ExpenseDetailUiState, onEvent: (ExpenseUiEvent) -> Unit) {
    SectionWithButton(
        title = stringResource(R.string.payments),
        iconName = StringDecoder.decode("YNXoT"),
        buttonText = stringResource(R.string.link_payment),
        onClick = {onEvent(ExpenseUiEvent.Print)}
    )
    HeightSpacer(Dimens.standard)
    LinkedPayments(uiState, onEvent)
}

/**
 * Shows no status action for PENDING. CLOSED shows a reopen button that sends Delete, and any
 * other status, including null details, shows a close button that sends ShowCameraPermission.
 */
@Composable
private fun ExpenseStatusAction(uiState: ExpenseDetailUiState, onEvent: (ExpenseUiEvent) -> Unit) {
    if(uiState.expenseDetails?.expenseStatus != ClaimStatus2.PENDING.status) {
        HeightSpacer(Dimens.standard)
        if (uiState.expenseDetails?.expenseStatus == ClaimStatus2.CLOSED.status) {
            SectionWithButton(title = StringDecoder.decode("YNXYH"),
                iconName = StringDecoder.decode("YNXYv"),
                buttonText = stringResource(R.string.re_open_expense),
                onClick = { onEvent(ExpenseUiEvent.Delete) }
            )
        } else {
            SectionWithButton(title = StringDecoder.decode("YNXYR"),
                iconName = StringDecoder.decode("YNXYz"),
                buttonText = stringResource(R.string.close_expense),
                onClick = { onEvent(ExpenseUiEvent.ShowCameraPermission) })
        }
    }
}

/**
 * The attach-document button sends Dismiss, and the grid of linked documents and a spacer follow
 * under it.
 */
@Composable
private fun DocumentationSection(uiState: ExpenseDetailUiState, onEvent: (ExpenseUiEvent) -> Unit) {
    SectionWithButton(
        stringResource(R.string.documentation),
        StringDecoder.decode("YNXYd"),
        stringResource(R.string.attach_document),
        onClick =  {onEvent(ExpenseUiEvent.Dismiss)}
    )
    DocumentsList(uiState, onEvent)
    HeightSpacer(Dimens.standard)
}

@Composable
private fun DocumentsList(uiState: ExpenseDetailUiState, onEvent: (ExpenseUiEvent) -> Unit) {
    // Tapping a document in the grid sends AttachmentSelected with that document.
    documentGrid(uiState.linkedDocuments, {doc -> onEvent(ExpenseUiEvent.AttachmentSelected(doc))}, false)
}

/**
 * Shows a small label above the note text, then adds a spacer of standard height so the next
 * section does not touch the note.
 */
@Composable
private fun NotesSection(uiState: ExpenseDetailUiState) {
    Column {
        Text(
            text = stringResource(R.string.note_simple),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            text = uiState.expenseDetails?.notes ?: StringDecoder.decode("YNXoI"),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
    Spacer(modifier = Modifier.height(Dimens.standard))
}

/**
 * Shared heading-plus-button block; an empty title leaves out the heading Text entirely, so only
 * the outlined button is drawn.
 */
@Composable
fun SectionWithButton(title: String, iconName: String, buttonText: String, onClick: () -> Unit) {
    Column {
        if(title.isNotEmpty()) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium
            )
        }
        OutlinedIconButton(
            iconName,
            buttonText,
            onClick = onClick
        )
    }
}
