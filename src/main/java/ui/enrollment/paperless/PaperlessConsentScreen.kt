/*
 * Renders one step of a consent flow in which the user picks electronic or paper delivery for two
 * kinds of statements. ConsentScreen reads one PaperlessState snapshot and passes it down; no
 * composable here keeps its own state. Every tap becomes a PaperlessEvent sent through onEvent,
 * and the screen changes only when a new state arrives. Boolean flags in the state decide whether
 * the loading dialog, the cancel dialog, the terms sheet, the two failure dialogs and the error
 * texts are composed.
 */
package ui.enrollment.paperless

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.ClosableHeader
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.ShowSetupDialog
import app.ui.components.TitledProgressBar
import app.ui.components.WidthSpacer
import app.ui.components.radioOption
import app.ui.components.showReplenishSheet
import ui.enrollment.paperless.PaperlessContent.HsaStatementState
import ui.enrollment.paperless.PaperlessContent.PaperlessEvent
import ui.enrollment.paperless.PaperlessContent.TaxStatementState
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun ConsentScreen(
    state: State<PaperlessContent.PaperlessState>,
    onEvent: (PaperlessEvent) -> Unit,
) {
    // Reading state.value here subscribes this composable, so each new PaperlessState published to
    // the holder recomposes the whole screen.
    val di = state.value
    Column(modifier = Modifier.fillMaxWidth()) {
        // The loading dialog is added on top of the rest of the screen, which is still composed
        // underneath it.
        if (di.isLoading) NavDialog()
        // weight(1f) gives this column only the height that ContinueSection leaves free, so the
        // Continue button stays fixed at the bottom.
        Column(
            modifier = Modifier
                .padding(
                    start = Dimens.large,
                    top = Dimens.large,
                    end = Dimens.large,
                )
                .fillMaxWidth()
                .weight(1f),
        ) {
            // The header's close action sends RetryEvent.
            ClosableHeader(
                title = stringResource(R.string.a_few_last_things),
                onClose = { onEvent(PaperlessEvent.RetryEvent) }
            )
            // ShowSetupDialog gets the BackEvent callback as its first argument and the
            // CancelEvent callback as the trailing lambda; which button fires each one is decided
            // by that component.
            if (di.showCancelSetupDialog) {
                ShowSetupDialog({ onEvent(PaperlessEvent.BackEvent) }) {
                    onEvent(
                        PaperlessEvent.CancelEvent,
                    )
                }
            }

            // The bar's value is the SECOND_PROGRESS constant defined at the end of the file.
            TitledProgressBar(stringResource(R.string.paperless_statement), SECOND_PROGRESS)

            // The weight bounds this column's height inside the padded column, so long statement
            // text scrolls here instead of pushing ContinueSection off screen.
            StatementsColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .weight(1f),
                onEvent = onEvent,
                di = di
            )
        }
        // This sits outside the weighted column, so the Continue button stays visible whatever the
        // scroll position.
        ContinueSection(di = di, onEvent = onEvent)

        // The two failure flags are checked separately; if both are true, both dialogs are
        // composed. The first dialog gets isFirstAttempt = true, so it shows Save and cannot be
        // dismissed.
        if (di.showUnableToSavePaperlessSelectionFirstAttempt) {
            AttemptFailureDialog(
                true,
                onEvent,
                bodyText = stringResource(R.string.paperless_dialog_title_first_attempt),
            )
        }

        // With isFirstAttempt = false, this dialog shows Try again plus a Cancel button, and a
        // dismiss sends DismissEvent.
        if (di.showUnableToSavePaperlessSelectionSecondAttempt) {
            AttemptFailureDialog(
                false,
                onEvent,
                bodyText = stringResource(R.string.paperless_dialog_title_second_attempt),
            )
        }
    }
}

/**
 * The whole row is clickable and sends ContinueEvent. The first Text shows a decoded string in the
 * tyrian font, sized with Dimens.iconStandard.
 */
@Composable
private fun ElectronicDeliveryTermsLink(onEvent: (PaperlessEvent) -> Unit) {
    Column {
        Row(
            modifier = Modifier
                .padding(top = Dimens.large, bottom = Dimens.small)
                .clickable {
                    onEvent(PaperlessEvent.ContinueEvent)
                },
        ) {
            Text(
                text = StringDecoder.decode("YNcq"),
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = Dimens.iconStandard,
                fontFamily = AppFonts.tyrianFontFamily,
                style = MaterialTheme.typography.bodyMedium,
            )
            WidthSpacer(width = Dimens.small)
            Text(
                text = stringResource(R.string.electronic_delivery_terms_and_conditions),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Preview
@Composable
fun ConsentPreview() {
    AppTheme.ThemedContent() {
    }
}

/**
 * Both labels send OpenEvent, the same event as the Continue button. Only the label changes: Save
 * when isFirstAttempt is true, Try again when it is false.
 */
@Composable
private fun SaveOrRetryButton(
    isFirstAttempt: Boolean,
    onEvent: (PaperlessEvent) -> Unit,
) {
    Column(horizontalAlignment = Alignment.End) {
        TextButton(
            onClick = { onEvent(PaperlessEvent.OpenEvent) },
            contentPadding = PaddingValues(
                top = Dimens.none,
                end = Dimens.medium,
                bottom = Dimens.none,
            ),
        ) {
            Text(
                text = stringResource(if (isFirstAttempt) R.string.save else R.string.try_again),
                color = MaterialTheme.colorScheme.surfaceTint,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.End,
            )
        }
    }
}

/**
 * This emits two children into the caller's layout. The WidthSpacer sits inside a Column, so it
 * adds width, not a vertical gap. The HeightSpacer after the Column puts a large gap below the
 * text.
 */
@Composable
private fun StatementText(text: String, color: Color) {
    Column {
        WidthSpacer(width = Dimens.small)
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    HeightSpacer(height = Dimens.large)
}

/**
 * The Box uses shadow plus padding to draw a thin shaded strip above the button area.
 */
@Composable
private fun ContinueSection(
    di: PaperlessContent.PaperlessState,
    onEvent: (PaperlessEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(3.dp)
                .padding(2.5.dp)
        )
        Column(
            modifier = Modifier.padding(
                start = Dimens.large,
                end = Dimens.large,
                bottom = Dimens.large,
            ),
        ) {
            HeightSpacer(height = Dimens.standard)
            // The button is always enabled and always sends OpenEvent; the state only changes its
            // container color.
            Button(
                onClick = { onEvent(PaperlessEvent.OpenEvent) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimens.buttonHeight),
                colors = if (di.taxStatement != null && di.hsaStatement != null) {
                    ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.secondary,
                    )
                } else {
                    ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.searchbar_background)
                    )
                },
            ) {
                Text(text = stringResource(R.string.continue_text))
            }
        }
    }
}


/**
 * Children are laid out in this order: terms link, intro text, HSA choice, text, tax choice, text,
 * then the optional terms sheet.
 */
@Composable
private fun StatementsColumn(
    modifier: Modifier,
    onEvent: (PaperlessEvent) -> Unit,
    di: PaperlessContent.PaperlessState,
) {
    Column(modifier = modifier) {
        ElectronicDeliveryTermsLink(onEvent)

        StatementText(
            stringResource(R.string.paperless_statement_text1),
            MaterialTheme.colorScheme.onSurface,
        )

        StatementChoice(
            di,
            onEvent,
            StatementType.HsaStatement,
            statementLabel = stringResource(R.string.hsa_statement),
            doNotAgreeLabel = stringResource(R.string.hsa_statement_do_not_agree),
            agreeLabel = String.format(
                stringResource(R.string.hsa_statement_i_agree),
                di.emailAddress)
        )

        StatementText(
            stringResource(R.string.paperless_statement_text2),
            MaterialTheme.colorScheme.outline,
        )

        StatementChoice(
            di,
            onEvent,
            StatementType.TaxStatement,
            statementLabel = stringResource(R.string.tax_statement),
            doNotAgreeLabel = stringResource(R.string.tax_statement_do_not_agree),
            agreeLabel = stringResource(R.string.tax_statement_agree),
        )

        StatementText(
            stringResource(R.string.paperless_statement_text3),
            MaterialTheme.colorScheme.outline,
        )

        // The terms sheet is shown only while showElectronicDeliveryTerms is true in state, and
        // confirming it sends ConfirmEvent.
        if (di.showElectronicDeliveryTerms) {
            DeliveryTermsPrompt(onEvent)
        }
    }
}

/**
 * The sheet is composed only while the caller's flag is true. Dismissing it sends ConfirmEvent, so
 * it stays up until a new state clears showElectronicDeliveryTerms.
 */
@Composable
fun DeliveryTermsPrompt(onEvent: (PaperlessEvent) -> Unit) {
    showReplenishSheet(
        content = { ElectronicDeliveryContent() },
        onDismissRequest = {
            onEvent(PaperlessEvent.ConfirmEvent)
        },
    )
}

/**
 * Maps each choice to its own event. HSA agree sends SubmitEvent and HSA decline sends CloseEvent;
 * tax agree sends AcceptEvent and tax decline sends DeclineEvent.
 */
private fun sendEvent(
    eventType: StatementType,
    agree: Boolean,
    onEventSent: (PaperlessEvent) -> Unit,
) {
    when (eventType) {
        StatementType.HsaStatement -> {
            if (agree) {
                onEventSent(PaperlessEvent.SubmitEvent)
            } else {
                onEventSent(PaperlessEvent.CloseEvent)
            }
        }

        StatementType.TaxStatement -> {
            if (agree) {
                onEventSent(PaperlessEvent.AcceptEvent)
            } else {
                onEventSent(PaperlessEvent.DeclineEvent)
            }
        }
    }
}

/**
 * On the first attempt there is no dismiss button and an outside dismiss does nothing, so the
 * dialog only goes away through Save (OpenEvent) and a later state change.
 */
@Composable
private fun AttemptFailureDialog(
    isFirstAttempt: Boolean,
    onEventSent: (PaperlessEvent) -> Unit,
    bodyText: String,
) {
    AlertDialog(
        onDismissRequest = {
            // Only the second attempt can be dismissed
            if (!isFirstAttempt)
                onEventSent(PaperlessEvent.DismissEvent)
        },
        confirmButton = {
            SaveOrRetryButton(isFirstAttempt, onEventSent)
        },
        dismissButton = {
            if (!isFirstAttempt) {
                TextButton(
                    onClick = {
                        onEventSent(PaperlessEvent.DismissEvent)
                    },
                    content = { Text(text = stringResource(R.string.cancel)) },
                )
            }
        },
        title = { Text(text = stringResource(R.string.information)) },
        text = {
            Column {
                Text(
                    text = bodyText,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
    )
}


/**
 * Selection comes from the state alone: a click only sends an event, so the radio mark moves only
 * after the holder publishes the new choice.
 */
@Composable
private fun StatementChoice(
    di: PaperlessContent.PaperlessState,
    onEvent: (PaperlessEvent) -> Unit,
    eventType: StatementType,
    statementLabel: String,
    doNotAgreeLabel: String,
    agreeLabel: String,
) {
    Column {
        Text(
            statementLabel,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        HeightSpacer(height = Dimens.small)
        radioOption(
            text = doNotAgreeLabel,
            selected = when (eventType) {
                // If the statement state is null, neither radio button is selected. For example,
                // hsaStatement = null makes both comparisons false.
                StatementType.HsaStatement -> di.hsaStatement == HsaStatementState.HsaStatementAbsent
                StatementType.TaxStatement -> di.taxStatement == TaxStatementState.TaxStatementAbsent
            },
            onClick = { sendEvent(eventType, false, onEvent) },
        )
        HeightSpacer(height = Dimens.small)
        radioOption(
            text = agreeLabel,
            selected = when (eventType) {
                StatementType.HsaStatement -> di.hsaStatement == HsaStatementState.HsaStatementPresent
                StatementType.TaxStatement -> di.taxStatement == TaxStatementState.TaxStatementPresent
            },
            onClick = { sendEvent(eventType, true, onEvent) },
        )
        // The error text for each group sits directly under that group's radio buttons and depends
        // only on that group's flag.
        when (eventType) {
            StatementType.HsaStatement -> {
                if (di.showHsaStatementError) {
                    Text(
                        text = stringResource(R.string.hsa_statement_option_error),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            StatementType.TaxStatement -> {
                if (di.showTaxStatementError) {
                    Text(
                        text = stringResource(R.string.tax_statement_option_error),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * This constant is passed as the value of the TitledProgressBar in ConsentScreen.
 */
private const val SECOND_PROGRESS = 1.0f
