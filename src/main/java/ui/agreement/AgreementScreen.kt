/*
 * Renders a member agreement step as a Compose screen: a header with a close action and a progress
 * bar, a scrolling agreement body, and a fixed footer with an agreement checkbox and a Save
 * button. AgreementScreen reads one AgreementState snapshot and passes it down to AgreementBody
 * and AgreementFooter, so every part of a frame draws from the same values. No composable here
 * changes state itself; each user action becomes an AgreementEvent sent through the single onEvent
 * callback, and the screen only shows a change once the caller updates the State. The loading and
 * cancel-setup dialogs are shown purely from state flags.
 */
package ui.agreement

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder

import app.ui.components.CheckboxRow
import app.ui.components.ClosableHeader
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialogs
import app.ui.components.ShowSetupDialog
import app.ui.components.TitledProgressBar
import app.ui.components.WidthSpacer
import ui.agreement.AgreementUi.AgreementEvent
import ui.agreement.AgreementUi.AgreementState
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import app.ui.theme.ScreenScaffold
import app.ui.common.TextFormatter

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the header, the progress bar and a scrolling region whose text comes either from
 * state.agreementText as HTML or from fixed string resources.
 */
@Composable
private fun AgreementBody(modifier: Modifier, onEvent: (AgreementEvent) -> Unit, state: AgreementState) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The trailing lambda is the header's close action, and it sends Dismissed instead of
        // closing anything itself.
        ClosableHeader(title = stringResource(R.string.a_few_last_things)) {
            onEvent(AgreementEvent.Dismissed)
        }
        TitledProgressBar(title = stringResource(R.string.member_agreement), progress = 1f)
        // weight(1f) gives this column the height left over after the header and progress bar, so
        // only the agreement content scrolls while those two stay in place.
        Column(
            modifier = Modifier
                .weight(1f)
                // The agreement content and the custodial agreement row scroll below the header.
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both null and "" fall back to the built-in resource text, so a state with
            // agreementText = "" shows the same content as one with no text at all.
            if (state.agreementText.isNullOrEmpty()) {
                TermsAndConditionsSection()
            } else {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Legacy mode parses the markup into a Spanned, so "<b>Fees</b> apply" carries
                    // a bold span over "Fees" and block elements are separated by blank lines.
                    val spanned =
                        HtmlCompat.fromHtml(
                            state.agreementText,
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                        )
                    // Compose Text cannot draw an Android Spanned directly, so the spans are
                    // converted to an AnnotatedString; which spans survive depends on
                    // TextFormatter.
                    val agreementString = TextFormatter.toAnnotatedString(spanned)

                    Text(
                        text = agreementString,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Placed after both branches, so the custodial link is always the last item in the
            // scroll, whichever text was shown.
            CustodialAgreementRow(onEvent)
        }
    }
}

/**
 * Shows a fixed, stateless sequence of resource strings: a title, an introduction, a subheading
 * and six body paragraphs, separated by Dimens.small spacers.
 */
@Composable
fun TermsAndConditionsSection() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.terms_and_conditions),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.ftl_member_agreement_introduction),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
        HeightSpacer(Dimens.small)
        // labelLarge sets this subheading apart from the bodySmall paragraphs around it.
        Text(
            text = stringResource(R.string.general_terms),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.ftl_member_agreements_general_terms_text_1),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.ftl_member_agreements_general_terms_text_2),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.ftl_member_agreements_general_terms_text_3),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.ftl_member_agreements_general_terms_text_4),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.ftl_member_agreements_general_terms_text_5),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.ftl_member_agreements_general_terms_text_6),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The whole padded row is the click target, and a tap only emits CustodialAgreementClicked;
 * whatever opens in response is decided by the event handler.
 */
@Composable
private fun CustodialAgreementRow(onEvent: (AgreementEvent) -> Unit) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 0.dp,
                    vertical = Dimens.standard,
                ).clickable {
                    onEvent(AgreementEvent.CustodialAgreementClicked)
                },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The decoded string is drawn in AppFonts.tyrianFontFamily at the icon size
        // Dimens.iconStandard, in the same tertiary color as the label beside it.
        Text(
            text = StringDecoder.decode("YNIQ"),
            color = MaterialTheme.colorScheme.tertiary,
            fontSize = Dimens.iconStandard,
            fontFamily = AppFonts.tyrianFontFamily,
        )
        WidthSpacer(Dimens.medium)
        // weight(1f) gives the label all the width left after the leading text and spacer, so a
        // long label wraps instead of pushing the row wider.
        Text(
            text = stringResource(R.string.custodial_agreement),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Takes a State rather than a plain value, so reading it here subscribes this composable to later
 * updates from the caller.
 */
@Composable
fun AgreementScreen(
    state: State<AgreementState>,
    onEvent: (AgreementEvent) -> Unit,
) {
    // The value is read once into a local so the dialogs, body and footer all use the same
    // snapshot during one composition.
    val currentState = state.value
    BackHandler(enabled = false) {
        onEvent(AgreementEvent.Dismissed)
    }
    // The two dialog checks are independent, so when isLoading and showCancelSetupDialog are both
    // true, both dialogs are composed.
    if (currentState.isLoading) {
        NavDialogs.NavDialog()
    }
    // This screen never clears showCancelSetupDialog; the dialog stays until whoever handles
    // CancelSetupConfirmed or CancelSetupDismissed updates the state.
    if (currentState.showCancelSetupDialog) {
        ShowSetupDialog(
            onConfirm = { onEvent(AgreementEvent.CancelSetupConfirmed) },
            onDismiss = { onEvent(AgreementEvent.CancelSetupDismissed) },
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        AgreementBody(
            modifier =
                Modifier
                    .padding(start = Dimens.large, end = Dimens.large, top = Dimens.large, bottom = 0.dp)
                    .fillMaxWidth()
                    // Fill available height so the body's internal verticalScroll can bound itself;
                    // the footer below stays pinned to the bottom.
                    .weight(1f),
            onEvent = onEvent,
            state = currentState,
        )
        // The footer is not weighted, so it takes its natural height and the weighted body above
        // takes the rest.
        AgreementFooter(
            state = currentState,
            onEvent = onEvent,
        )
    }
}

/** Always-visible footer: agreement checkbox + Save button. Never scrolls. */
@Composable
private fun AgreementFooter(
    state: AgreementState,
    onEvent: (AgreementEvent) -> Unit,
) {
    // The background is set on the outer column so the area around the shadow strip is also filled
    // with surfaceVariant.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Hard edge + downward shadow above footer divides it from the scrolling body.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 3.dp,
                    ).padding(2.5.dp),
        )
        // A top padding of zero leaves the first HeightSpacer as the only gap between the shadow
        // strip and the checkbox.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(
                        start = Dimens.large,
                        end = Dimens.large,
                        bottom = Dimens.large,
                        top = 0.dp,
                    ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeightSpacer(Dimens.standard)
            // The event carries the negation of the current snapshot; with hasUserAgreed = false
            // it sends AgreementToggled(true), and two taps before the state updates would both
            // send true.
            CheckboxRow(
                text = stringResource(R.string.expense_agreement_checkbox),
                checked = state.hasUserAgreed,
                onCheckedChange = { _ ->
                    // Toggles the current agreement state; the callback's value is not used.
                    onEvent(AgreementEvent.AgreementToggled(!state.hasUserAgreed))
                },
            )
            HeightSpacer(Dimens.standard)
            // Because enabled follows hasUserAgreed, this button can emit SaveClicked only while
            // the checkbox shows as checked.
            LabeledButton(
                text = stringResource(R.string.save_agreement),
                enabled = state.hasUserAgreed,
                onClick = { onEvent(AgreementEvent.SaveClicked) },
            )
        }
    }
}

/**
 * Wraps a fixed AgreementState in a MutableStateFlow and collects it to satisfy the State
 * parameter; the non-empty agreementText selects the HTML branch, and the no-op onEvent means taps
 * change nothing.
 */
@Preview
@Composable
fun AgreementPreview() {
    ScreenScaffold.ThemedContent {
        AgreementScreen(
            state =
                MutableStateFlow<AgreementState>(
                    AgreementState(
                        isLoading = false,
                        showCancelSetupDialog = false,
                        hasUserAgreed = false,
                        agreementText = "This is the agreement text.",
                        agreementType = null,
                        version = null,
                    ),
                ).collectAsState(),
            onEvent = {},
        )
    }
}
