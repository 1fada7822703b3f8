/*
 * Builds a Compose screen for attaching a document, with a preview of the chosen file, a help
 * link, a choice of three destinations and a next button. DocumentsScreen reads one UiState value
 * and passes it down, so every child renders from the same snapshot. No child changes state
 * itself; each reports user actions as AttachDocumentContract events through onEvent. The system
 * back gesture and the top bar's back arrow both send NavigateBack.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocument

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.radioOption
import com.syvotix.app.ui.screens.documents.pdfIcon
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.iconGiant
import app.ui.theme.large
import app.ui.theme.mediumLarge
import app.ui.theme.xLarge

/**
 * Shows three radio options. The one whose Destination equals uiState.selectedDestination is drawn
 * selected, and if none match, none is. A tap only sends SelectDestination with that option's
 * value, so the mark moves only after the event handler produces a new UiState.
 */
@Composable
private fun AddExpenseOptions(
    uiState: AttachDocumentContract.UiState,
    onEvent: (AttachDocumentContract.Event) -> Unit
) {
    Text(stringResource(R.string.attach_my_document_to), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall)
    radioOption(
        text = stringResource(R.string.new_expense),
        selected = uiState.selectedDestination == AttachDocumentContract.Destination.NEW_EXPENSE,
        onClick = { onEvent(AttachDocumentContract.Event.SelectDestination(AttachDocumentContract.Destination.NEW_EXPENSE)) }
    )
    radioOption(
        text = stringResource(R.string.existing_expense),
        selected = uiState.selectedDestination == AttachDocumentContract.Destination.EXISTING_EXPENSE,
        onClick = { onEvent(AttachDocumentContract.Event.SelectDestination(AttachDocumentContract.Destination.EXISTING_EXPENSE)) }
    )
    radioOption(
        text = stringResource(R.string.payment_title),
        selected = uiState.selectedDestination == AttachDocumentContract.Destination.PAYMENT,
        onClick = { onEvent(AttachDocumentContract.Event.SelectDestination(AttachDocumentContract.Destination.PAYMENT)) }
    )

    HeightSpacer(large)
}

/**
 * The outside-tap dismiss request and the single text button both send DismissHelpMeChoose.
 * confirmButton is empty, so the dialog offers no confirm action. The dialog stays on screen until
 * UiState.showHelpMeChooseDialog turns false.
 */
@Composable
private fun HelpMeChooseDialog(onEvent: (AttachDocumentContract.Event) -> Unit) {
    val onDismiss = { onEvent(AttachDocumentContract.Event.DismissHelpMeChoose) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = { Text(stringResource(R.string.no)) }
            )
        },
        title = {
            Text(stringResource(R.string.help_me_choose))
        },
        text = {
            Text(stringResource(R.string.help_me_choose_dialog_text))
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

/**
 * Renders DocumentsScreen in light and dark themes from a default UiState wrapped in an anonymous
 * State. onEvent ignores every event, so taps in the preview change nothing.
 */
@PreviewLightDark
@Composable
fun ExpensePreview() {
    ThemedContent {
        DocumentsScreen(
            state = object : State<AttachDocumentContract.UiState> {
                override val value =
                    AttachDocumentContract.UiState()
            },
            onEvent = {}
        )
    }
}

/**
 * Gives a fixed 240 dp tall area that centres a column at most 200 dp wide, and tapping that
 * column sends OpenDocuments. When isImage is true but bitmap is null, the column is empty. When
 * isImage is false, a PDF icon is shown whatever bitmap holds.
 */
@Composable
private fun AttachmentPreview(
    uiState: AttachDocumentContract.UiState,
    onEvent: (AttachDocumentContract.Event) -> Unit
) {
    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 200.dp)
                .clickable {
                    onEvent(AttachDocumentContract.Event.OpenDocuments)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) { if (uiState.isImage) {
            uiState.bitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = StringDecoder.decode("YNWw"),
                    modifier = Modifier
                        .height(240.dp)
                        .fillMaxWidth()
                )
            }
        } else {
            pdfIcon(iconGiant)
        }
        }
    }
    // Placed after the Box, so the gap falls below the preview in the caller's column.
    HeightSpacer(mediumLarge)
}

@Composable
fun DocumentsScreen(
    state: State<AttachDocumentContract.UiState>,
    onEvent: (AttachDocumentContract.Event) -> Unit
) {
    // Read once per composition, and this same value feeds the column and both dialog checks
    // below.
    val uiState = state.value
    BackHandler { onEvent(AttachDocumentContract.Event.NavigateBack) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(R.string.documents),
            onBackClick = { onEvent(AttachDocumentContract.Event.NavigateBack) }
        )
        SectionHeader(title = stringResource(R.string.attach_document))
        // weight(1f) gives this column the height left under the top bar and header, and
        // verticalScroll lets its content scroll inside that height instead of pushing past the
        // screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HelpMeChooseSection(
                uiState = uiState,
                onEvent = onEvent
            )
        }
    }

    // Emitted after the main column, so the dialogs draw over the screen. If isLoading and
    // showHelpMeChooseDialog are both true, both dialogs are shown.
    if (uiState.isLoading) { NavDialog() }

    if (uiState.showHelpMeChooseDialog) { HelpMeChooseDialog(onEvent = onEvent) }
}

/**
 * Lays out, top to bottom, the preview, the help label that sends OpenHelpMeChoose, the
 * destination options and the next button. The button sends NextStep without checking whether a
 * destination is selected.
 */
@Composable
private fun HelpMeChooseSection(
    uiState: AttachDocumentContract.UiState,
    onEvent: (AttachDocumentContract.Event) -> Unit
) {
    AttachmentPreview(
        uiState = uiState,
        onEvent = onEvent
    )
    ActionLabel(
        text = stringResource(R.string.help_me_choose),
        prefix = StringDecoder.decode("YNWU"),
        onClick = { onEvent(AttachDocumentContract.Event.OpenHelpMeChoose) }
    )
    HeightSpacer(xLarge)
    AddExpenseOptions(uiState = uiState, onEvent = onEvent)
    LabeledButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.next),
        onClick = { onEvent(AttachDocumentContract.Event.NextStep) }
    )
}
