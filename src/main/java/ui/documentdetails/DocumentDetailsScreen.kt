/*
 * Renders the editing screen for one stored document as stateless composables.
 * DocumentDetailsContent reads the view state once per recomposition and passes that snapshot to
 * DocumentDetailsBody, which lays out the preview, date, type, note, linked claims, linked
 * payments and a save button in one scrolling column. No composable here keeps or changes screen
 * data itself. Every user action becomes a DocumentDetailsEvent sent through the single onEvent
 * callback, so the state owner decides what changes and feeds a new state back in. The processing
 * dialog, the error banner and the confirmation dialog appear only from the isProcessing, hasError
 * and isEditing flags in that state.
 */
package ui.documentdetails

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.AlertDialogHost
import app.ui.components.Banner
import app.ui.components.ConfirmDialogData
import app.ui.components.DateFieldState
import app.ui.components.DatePickerUi.DatePicker
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.LabeledTextField
import app.ui.components.NavDialog
import app.ui.components.TitleLabel as ScreenHeader
import app.ui.components.TopBar
import app.ui.documentupload.DocumentTypeSelector
import com.syvotix.app.ui.screens.documents.pdfIcon
import app.expenses.ui.ExpenseAmountRow
import app.ui.screens.expenses.ExpenseModels
import app.expenses.ui.ExpenseSummary
import com.syvotix.app.ui.payment.list.item.PaymentItem
import app.ui.theme.AppTheme
import app.ui.theme.iconGiant
import app.ui.theme.iconMediumSmall
import app.ui.theme.large
import app.ui.theme.line
import app.ui.theme.small
import app.ui.theme.standard
import app.ui.theme.tyrianFontFamily
import app.ui.theme.xxSmall
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsViewState

/**
 * DocumentDetailsScreen
 * - Edits: date, document type, note, linked claims and payments
 */
@Composable
fun ExpenseItem(
    expense: ExpenseModels.ExpenseItem,
    onClick: () -> Unit,
    onRemove: () -> Unit,
    selected: Boolean = false
) {
    // The whole column is one button target, so a tap anywhere outside the remove glyph reports
    // onClick. The remove Text has its own clickable, which takes taps inside its bounds before
    // the parent sees them.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(
                role = Role.Button,
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider is drawn at the top of every item, so in a list each entry is separated from
        // the one above it, and the first entry also gets a line above it.
        HorizontalDivider(
            Modifier.fillMaxWidth(),
            thickness = line,
            color = MaterialTheme.colorScheme.outlineVariant
        )
        HeightSpacer(small)
        // The date string is shown exactly as the model holds it, with no formatting here.
        Text(
            text = expense.expenseDate,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        HeightSpacer(xxSmall)
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) overrides fillMaxWidth inside the Row. The summary gets the width left
            // after the amount and the remove glyph are measured, so a long summary wraps instead
            // of pushing them off the row.
            ExpenseSummary(
                expense,
                isSelected = selected,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            ExpenseAmountRow(expense)

            // Because padding comes before clickable, the tap area is the glyph itself, not the
            // padding around it. The glyph is drawn in tyrianFontFamily at icon size.
            Text(
                modifier = Modifier
                    .padding(small)
                    .clickable(onClick = { onRemove() }),
                text = StringDecoder.decode("YNxY0"),
                color = MaterialTheme.colorScheme.error,
                fontSize = iconMediumSmall,
                fontFamily = tyrianFontFamily
            )
        }
        HeightSpacer(standard)
    }
}

@Composable
fun DateRow(
    state: DocumentDetailsContract.DocumentDetailsViewState,
    onEvent: (DocumentDetailsContract.DocumentDetailsEvent) -> Unit
) {

    // Rebuilt from state on every recomposition, and the decoded fallback is shown when state.date
    // is null. A picked date is only reported as DateChanged, so the field shows it once the state
    // owner writes it back.
    val dateState = DateFieldState(
        stringResource(R.string.date_text),
        state.date ?: StringDecoder.decode("YNxYB")
    )
    DatePicker(
        datePickerData = dateState,
        onDateChange = {
            onEvent(DocumentDetailsContract.DocumentDetailsEvent.DateChanged(it))
        }
    )
}

/**
 * Emits its title and button straight into the caller's layout without a wrapping container, so
 * they stack only because the caller is a Column.
 */
@Composable
fun SectionHeader(
    title: String,
    buttonText: String,
    icon: String,
    onClick: () -> Unit
) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Medium
    )

    HeightSpacer(small)
    // IntrinsicSize.Max sizes the button to its content's natural width instead of stretching it
    // across the column.
    IconOutlinedButton(
        iconRes = icon,
        text = buttonText,
        onClick = { onClick() },
        modifier = Modifier.width(IntrinsicSize.Max)
    )
}

@Composable
fun DocumentDetailsContent(
    state: State<DocumentDetailsContract.DocumentDetailsViewState>,
    onEvent: (DocumentDetailsContract.DocumentDetailsEvent) -> Unit
) {
    // Reading state.value here subscribes this composable to the State, so each new view state
    // recomposes the screen. Children receive only the plain snapshot.
    val viewState = state.value

    // While this composable is in composition, system back is intercepted and sends the same event
    // as the top bar's back arrow, so both paths reach the handler the same way.
    BackHandler {
        onEvent(DocumentDetailsContract.DocumentDetailsEvent.CancelDelete)
    }
    Column(
        modifier = Modifier
            .padding(large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(R.string.back),
            onBackClick = {
                onEvent(DocumentDetailsContract.DocumentDetailsEvent.CancelDelete)
            }
        )
        ScreenHeader(stringResource(R.string.documents_details))

        // NavDialog is composed inline, so it is shown only while isProcessing is true and goes
        // away on the next recomposition after the flag clears.
        if (viewState.isProcessing) {
            NavDialog()
        }

        // The banner sits between the header and the body, so when hasError is true it pushes the
        // scrolling body down.
        if (viewState.hasError) {
            HeightSpacer(standard)
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(stringResource(R.string.unexpected_error_message))
            )
        }
        // The body takes the height left below the top bar, header and any banner, so only the
        // body scrolls.
        DocumentDetailsBody(viewState, onEvent)
    }
}

@Preview
@Composable
fun DocumentDetailsPreview() {
    // Uses a default view state and a no-op handler, so the preview renders the layout but no
    // interaction has any effect.
    AppTheme {
        DocumentDetailsContent(
            state = remember { mutableStateOf(DocumentDetailsViewState()) },
            onEvent = { }
        )
    }
}

@Composable
fun NoteField(
    state: DocumentDetailsContract.DocumentDetailsViewState,
    onEvent: (DocumentDetailsContract.DocumentDetailsEvent) -> Unit
) {

    // The fixed 120dp height with its own vertical scroll keeps a long note from growing the outer
    // scrolling column. The supporting text names a limit, but this function passes every change
    // on unchanged as NotesChanged.
    LabeledTextField(

        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .verticalScroll(rememberScrollState()),
        labelText = stringResource(R.string.document_details_note),
        value = state.note ?: StringDecoder.decode("YNxY8"),
        onValueChange = { onEvent(DocumentDetailsContract.DocumentDetailsEvent.NotesChanged(it)) },
        supportingText = stringResource(R.string.hundred_fifty_char_limit)
    )


}

@Composable
fun DocumentPreview(
    state: DocumentDetailsContract.DocumentDetailsViewState,
    onEvent: (DocumentDetailsContract.DocumentDetailsEvent) -> Unit
) {
    // A fixed 240dp box reserves the same space for the spinner, the PDF icon, the image or
    // nothing, so the fields below stay put when loading ends.
    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth(), contentAlignment = Alignment.Center
    ) {
        // isLoading takes priority. After loading, nothing is drawn while itemId is null, and for
        // a non-PDF nothing is drawn until bitmap is non-null.
        if (state.isLoading) {
            CircularProgressIndicator()
        } else {
            state.itemId?.let { id ->
                if (state.isPdf) {
                    // widthIn(max = 200.dp) keeps the PDF icon's tap area from spanning the whole
                    // preview width.
                    Box(
                        Modifier
                            .widthIn(max = 200.dp)
                            .clickable {
                                onEvent(DocumentDetailsContract.DocumentDetailsEvent.DeleteClicked)
                            },
                        Alignment.TopStart
                    ) {
                        pdfIcon(iconGiant)
                    }
                } else {
                    val imgBmp = state.bitmap
                    if (imgBmp != null) {
                        // The Android Bitmap is wrapped for Compose on each recomposition, and the
                        // image is clickable across the full 240dp-high area.
                        Image(
                            bitmap = imgBmp.asImageBitmap(),
                            contentDescription = StringDecoder.decode("YNxYE"),
                            modifier = Modifier
                                .height(240.dp)
                                .fillMaxWidth()
                                .clickable {
                                    onEvent(DocumentDetailsContract.DocumentDetailsEvent.DeleteClicked)
                                }
                        )
                    }
                }
            }
        }
    }
}


@Composable
fun DocumentDetailsBody(
    state: DocumentDetailsContract.DocumentDetailsViewState,
    onEvent: (DocumentDetailsContract.DocumentDetailsEvent) -> Unit
) {
    // This column scrolls on its own, while the top bar and header composed above it in
    // DocumentDetailsContent stay fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Delete document button
        DeleteDocumentButton(onEvent)

        HeightSpacer(large)

        //preview docs
        DocumentPreview(
            state = state,
            onEvent = onEvent
        )

        HeightSpacer(large)

        // Date picker bound to state.date
        DateRow(
            state = state,
            onEvent = onEvent
        )
        HeightSpacer(standard)

        // Document type
        DocumentTypeSelector(
            documentType = state.documentType,
            onTypeChanged = { onEvent(DocumentDetailsContract.DocumentDetailsEvent.DocumentTypeChanged(it)) }
        )
        HeightSpacer(standard)

        NoteField(state, onEvent)

        HeightSpacer(large)

        // The decoded string is passed as the button's icon resource, and the trailing lambda
        // becomes the button's onClick.
        SectionHeader(
            stringResource(R.string.attached_expenses),
            stringResource(R.string.document_details_attach_expenses_to),
            StringDecoder.decode("YNxYG"),
        ) { onEvent(DocumentDetailsContract.DocumentDetailsEvent.DismissError) }

        HeightSpacer(small)

        // Each claim is copied with selectionType DELETE only for display. Both events carry the
        // original claim's expenseId, and ExpenseItem's selected flag stays at its default of
        // false.
        state.linkedClaims.forEach { claim ->
            // Linked claims are shown with the delete selection style
            val expense = claim.copy(selectionType = ExpenseModels.SelectionState.DELETE)
            ExpenseItem(
                expense,
                onClick = {
                    onEvent(
                        DocumentDetailsContract.DocumentDetailsEvent.ClaimLinked(
                            claim.expenseId
                        )
                    )
                },
                onRemove = {
                    onEvent(
                        DocumentDetailsContract.DocumentDetailsEvent.ClaimUnlinked(
                            claim.expenseId
                        )
                    )
                }
            )
        }

        HeightSpacer(large)
        SectionHeader(
            stringResource(R.string.attached_payments),
            stringResource(R.string.document_details_attach_payment_to),
            StringDecoder.decode("YNxYC"),
        ) { onEvent(DocumentDetailsContract.DocumentDetailsEvent.ConfirmDelete) }
        HeightSpacer(small)

        // Every payment is drawn with its selection visible and selected set to true. Tapping the
        // item and toggling its selection each send their own event keyed by paymentId.
        state.linkedPayments.forEach { payment ->
            PaymentItem(
                paymentRecord = payment,
                showSelection = true,
                amount = payment.amount,
                onClick = { onEvent(DocumentDetailsContract.DocumentDetailsEvent.PaymentLinked(payment.paymentId)) },
                onSelect = { onEvent(DocumentDetailsContract.DocumentDetailsEvent.PaymentUnlinked(payment.paymentId)) },
                selected = true
            )
        }
        // The save button below needs all three conditions. For example, a loaded item with a
        // non-null itemId and isSaveEnabled true stays disabled while isLoading is true.
        HeightSpacer(large)

        // Save
        LabeledButton(
            text = stringResource(R.string.save),
            enabled = !state.isLoading && state.itemId != null && state.isSaveEnabled,
            onClick = { onEvent(DocumentDetailsContract.DocumentDetailsEvent.SaveClicked) }
        )
    }

    // The dialog is composed outside the scrolling column, so it does not scroll with the content.
    // It stays shown until the handler clears isEditing in state, and neither button clears the
    // flag here.
    if (state.isEditing) {
        AlertDialogHost.Show(
            ConfirmDialogData(
                title = stringResource(R.string.document_details_delete_dialog_title),
                message = stringResource(R.string.document_details_delete_dialog_details),
                confirmButtonText = stringResource(R.string.delete),
                dismissButtonText = stringResource(R.string.cancel),
                onConfirm = { onEvent( DocumentDetailsContract.DocumentDetailsEvent.PreviewImage)},
                onDismiss = { onEvent( DocumentDetailsContract.DocumentDetailsEvent.ToggleEditMode) },
            ), iconColour = MaterialTheme.colorScheme.error
        )
    }
}

@Composable
fun DeleteDocumentButton(
    onEvent: (DocumentDetailsContract.DocumentDetailsEvent) -> Unit
) {
    // The decoded prefix is drawn before the red label. The spacer after it belongs to this
    // function, so every caller gets the gap automatically.
    ActionLabel(
        text = stringResource(R.string.delete_document),
        prefix =StringDecoder.decode("YNxY6"),
        textColor = MaterialTheme.colorScheme.error,
        textStyle = MaterialTheme.typography.titleMedium,
        onClick = { onEvent(DocumentDetailsContract.DocumentDetailsEvent.ImageLoaded) }
    )
    HeightSpacer(small)
}
