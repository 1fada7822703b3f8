/*
 * Renders an agreement screen in Compose from a State<AgreementState> and reports every user
 * action back as an AgreementEvent through a single callback, with no state of its own.
 * AgreementScreen chooses between a loading dialog, an unavailable screen and AgreementBody.
 * AgreementBody shows the title, an optional error banner, the HTML agreement text converted by
 * toAnnotatedString, and then AgreementActions. AgreementActions offers accept and decline buttons
 * only for a reviewable agreement and otherwise shows the signed date. The disclosures dialog
 * depends on a round trip: ShowError must lead state to set hasError, and DismissError must lead
 * it to clear the flag.
 */
package ixvora.n739h8.nZDmA2.ui.agreement.viewmodel

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.text.HtmlCompat
import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementEvent
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import runtime.strings.StringDecoder

@Composable
fun AgreementScreen(state: State<AgreementState>, callback: (AgreementEvent) -> Unit) {
    // System back is routed to the same BackClicked event as the top bar arrow, so the event
    // handler decides navigation for both.
    BackHandler { callback(AgreementEvent.BackClicked) }
    // Reading state.value here subscribes this composable to the State, so each new AgreementState
    // recomposes the screen.
    val uiState = state.value

    // Loading takes precedence: while isLoading is true, neither the top bar nor the disclosures
    // dialog is composed, even if hasError is set.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        Column(modifier = Modifier.padding(Dimens.large)) {
            TopBar(
                title = stringResource(R.string.profile),
                onBackClick = { callback(AgreementEvent.BackClicked) }
            )

            // When the agreement is missing, AgreementBody is not composed, so no Accept, Decline
            // or ShowError events can be sent.
            if (uiState.isAgreementMissing) {
                ServiceUnavailableScreen()
            } else {
                AgreementBody(uiState, callback)
            }
        }
    }
}

@Composable
private fun AgreementBody(uiState: AgreementState, callback: (AgreementEvent) -> Unit) {
    Column(horizontalAlignment = Alignment.Start) {

        HeightSpacer(Dimens.standard)

        // The title falls back in order: selectedTitle if non-null, else the resource id
        // selectedTitle2Name, else R.string.agreement; with both values null, the generic
        // agreement string is shown.
        Text(
            text = uiState.selectedTitle
                ?: stringResource(uiState.selectedTitle2Name ?: R.string.agreement),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.fillMaxWidth()
        )

        HeightSpacer(Dimens.large)

        // hasActionError is a separate flag from hasError and produces an inline banner rather
        // than a dialog.
        if (uiState.hasActionError) {
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request))
            )
            HeightSpacer(Dimens.standard)
        }

        // With empty agreementText the scroll region is skipped entirely, so the actions sit
        // directly below the title.
        if (uiState.agreementText.isNotEmpty()) {

            // weight(1f) gives the text region the height left over in the Column, which keeps the
            // actions below it on screen while long text scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // The HTML is parsed again on each recomposition of this column; the legacy mode
                // separates block elements with blank lines.
                @Suppress("DEPRECATION")
                val spanned = HtmlCompat.fromHtml(uiState.agreementText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // Only bold and italic survive the conversion; other spans from the HTML, such as
                // links, carry no styling into the Text.
                Text(
                    text = spanned.toAnnotatedString(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                )
            }
        }

        HeightSpacer(Dimens.standard)

        AgreementActions(uiState, callback)
    }

    // The dialog is composed outside the Column, so its placement does not depend on the body
    // layout.
    if (uiState.hasError) {
        // Both closing the dialog and tapping Close send DismissError, which is the event the
        // state is expected to clear hasError on.
        DisclosuresDialog { callback(AgreementEvent.DismissError) }
    }
}

@Composable
private fun AgreementActions(uiState: AgreementState, callback: (AgreementEvent) -> Unit) {
    // AgreementActions has no layout of its own, so its children stack inside AgreementBody's
    // Column.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.inverseSurface,
        thickness = Dimens.line
    )

    HeightSpacer(Dimens.standard)

    Text(
        text = stringResource(R.string.agreement),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontStyle = FontStyle.Normal
    )

    // isSelectedReviewable decides between actionable buttons and a read-only signed-date display.
    if (uiState.isSelectedReviewable) {
        HeightSpacer(Dimens.small)
        LabeledButton(text = stringResource(R.string.i_agree_capital)) { callback(AgreementEvent.AcceptClicked) }

        HeightSpacer(Dimens.small)
        IconOutlinedButton(text = stringResource(R.string.i_do_not_agree)) { callback(AgreementEvent.DeclineClicked) }
    } else {
        HeightSpacer(Dimens.standard)
        Text(
            text = stringResource(R.string.agreement_date_info),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontStyle = FontStyle.Normal
        )

        HeightSpacer(Dimens.xxSmall)
        // The date is shown through its plain toString with no formatting applied.
        Text(
            text = uiState.selectedDateSigned.toString(),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    // The disclosures link is shown only when isHealthEquity is true.
    if (uiState.isHealthEquity) {
        HeightSpacer(Dimens.xLarge)
        ActionLabel(stringResource(R.string.disclosures), StringDecoder.decode("Y5e0C")) {
            // Tapping Disclosures sends ShowError; the dialog appears only once state sets
            // hasError.
            callback(AgreementEvent.ShowError)
        }
    }
}

@Composable
fun DisclosuresDialog(onEventSent: () -> Unit) {
    // Both a dismiss request (back or an outside tap) and Close call onEventSent, and the confirm
    // slot is empty, so Close is the only visible button.
    AlertDialog(
        onDismissRequest = { onEventSent() },
        confirmButton = { Unit },
        dismissButton = {
            Text(
                text = stringResource(R.string.close),
                color = MaterialTheme.colorScheme.surfaceTint,
                modifier = Modifier.clickable { onEventSent() }
            )
        },
        title = { Text(text = stringResource(R.string.disclosures)) },
        text = { Text(text = "{bankName} Electronic Disclosures") },
        containerColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

@Composable
fun AgreementPreview() {
    ThemedContent {
    }
}

// Carries the bold/italic StyleSpans of an HTML-parsed Spanned over as span styles.
@Composable
fun Spanned.toAnnotatedString(): AnnotatedString {
    // The builder starts from the plain text of the Spanned, and span offsets index the same
    // characters, so start and end map across directly.
    val builder = AnnotatedString.Builder()
    builder.append(this.toString())

    // Every span is fetched, but only StyleSpans with a matching style add styling; for example,
    // "<b>Hi</b> there" yields "Hi there" with bold on 0..2.
    getSpans(0, length, Any::class.java).forEach { span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)

        when (span) {

            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> builder.addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start,
                    end
                )

                Typeface.ITALIC -> builder.addStyle(
                    SpanStyle(fontStyle = FontStyle.Italic),
                    start,
                    end
                )

                // Nested bold and italic tags yield two overlapping spans that combine, while a
                // single BOLD_ITALIC span sets both attributes at once.
                Typeface.BOLD_ITALIC -> builder.addStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Italic
                    ),
                    start,
                    end
                )
            }

        }
    }

    return builder.toAnnotatedString()
}
