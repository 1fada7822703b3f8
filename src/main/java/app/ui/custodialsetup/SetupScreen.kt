/*
 * Renders the custodial agreement step of investment setup from a single UiState and reports user
 * actions only through the onEvent callback. CustodialSetupScreen picks one of three layouts: a
 * loading dialog, a service-unavailable message, or the agreement with its disclaimer and buttons.
 * The private helpers ErrorBanner, DisclaimerFooter and ActionButtons each read from the same
 * UiState or callbacks and hold no state of their own. Preview wraps the screen in AppTheme with a
 * fixed state.
 */
package app.ui.custodialsetup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import runtime.strings.StringDecoder
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.Banner
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme

@Composable
fun CustodialSetupScreen(
    state: State<InvestmentSetupContract.UiState>,
    onEvent: (InvestmentSetupContract.Event) -> Unit,
) {
    // The system back gesture sends NextClicked, the same event as the top bar's back arrow, while
    // the Cancel button sends BackClicked instead.
    BackHandler { onEvent(InvestmentSetupContract.Event.NextClicked) }

    val uiState = state.value

    // This check is separate from the loading branch, so while saving with loading false the
    // dialog is drawn over the full agreement layout, and with both flags true two NavDialog calls
    // run.
    if (uiState.isSaving) {
        NavDialog()
    }
    // While loading, only the dialog is shown and no top bar or content is composed.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        Column(Modifier.padding(top = 24.dp)) {
            TopBar(
                modifier = Modifier.padding(horizontal = 24.dp),
                title = stringResource(R.string.investment_setup),
                onBackClick = {
                    onEvent(InvestmentSetupContract.Event.NextClicked)
                },
            )
            // When the service is unavailable, the footer and action buttons are left out, so the
            // user can leave only through the top bar or system back.
            if (uiState.isServiceUnavailable) {
                Column(Modifier.padding(horizontal = 24.dp)) {
                    ServiceUnavailableScreen()
                }
            } else {
                // The weight makes this column take all height left after the top bar, footer and
                // buttons, which keeps those pinned to the bottom whatever the agreement length.
                Column(Modifier.padding(horizontal = 24.dp).weight(1f)) {
                    Spacer(Modifier.height(18.dp))

                    // Progress is fixed at 1f, so the bar is always drawn full.
                    LinearProgressIndicator(
                        progress = { 1f },
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.surfaceTint,
                        trackColor = MaterialTheme.colorScheme.outlineVariant,
                    )
                    Spacer(Modifier.height(24.dp))

                    Text(
                        text = stringResource(R.string.custodial_agreement),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )

                    Spacer(Modifier.height(16.dp))

                    ErrorBanner(uiState)

                    // Only the agreement text scrolls; its own weight fills the space between the
                    // banner and the trailing spacer.
                    Column(
                        Modifier.fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // An empty agreement string shows a fixed resource message instead of
                        // rendering an empty body.
                        val tc = if (uiState.custodialAgreement.isEmpty()) {
                            AnnotatedString(stringResource(R.string.an_additional_set_of_terms_and_conditions_is_not_necessary))
                        } else {
                            // The agreement is parsed as HTML in legacy mode, and the resulting
                            // Spanned is turned into an AnnotatedString by TextFormatter so
                            // Compose Text can show it.
                            TextFormatter.toAnnotatedString(HtmlCompat.fromHtml(uiState.custodialAgreement, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        }
                        Text(
                            text = tc,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                }

                DisclaimerFooter(uiState)
                ActionButtons(
                    onBack = { onEvent(InvestmentSetupContract.Event.BackClicked) },
                    onAgree = { onEvent(InvestmentSetupContract.Event.AgreeClicked) },
                )
            }
        }
    }
}

@Composable
private fun ErrorBanner(uiState: InvestmentSetupContract.UiState) {
    // Nothing, not even the spacer, is emitted when there is no error, so the layout does not gain
    // a gap.
    if (uiState.isError) {
        Banner(IconType.ERROR_EXCLAMATION_ICON, AnnotatedString(stringResource(R.string.error_occurred_while_processing_your_request)))
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun ActionButtons(onBack: () -> Unit, onAgree: () -> Unit) {
    // This Box has no content; it only draws a full-width shadowed strip above the button area.
    Box(
        Modifier.fillMaxWidth()
            .shadow(3.dp)
            .padding(1.5f.dp),
    )
    Column(
        Modifier.background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
    ) {
        Spacer(Modifier.height(16.dp))
        // Cancel and Accept only forward to the lambdas given by CustodialSetupScreen, which map
        // them to BackClicked and AgreeClicked.
        IconOutlinedButton(
            text = stringResource(R.string.cancel),
            onClick = { onBack() },
        )
        Spacer(Modifier.height(16.dp))
        LabeledButton(
            text = stringResource(R.string.accept_and_save),
            onClick = { onAgree() },
        )
    }
}

@Composable
private fun DisclaimerFooter(uiState: InvestmentSetupContract.UiState) {
    HorizontalDivider(
        Modifier.fillMaxWidth(),
        0.75f.dp,
        MaterialTheme.colorScheme.outlineVariant,
    )
    Column(
        Modifier.fillMaxWidth()
            .background(colorResource(R.color.custodial_agreement_disclaimer_background))
            .padding(horizontal = 24.dp, vertical = 16.dp),
    ) {
        Text(
            text = stringResource(R.string.tapping_the_accept_and_save_button),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
        )

        // The manager line and its spacer appear only for a non-empty managerName.
        if (uiState.managerName.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))

            // The manager name is put into the format string from resources, so that string must
            // hold a matching placeholder or String.format throws at composition.
            Text(
                text = String.format(stringResource(R.string.your_investment_lineup_is_managed_by), uiState.managerName),
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun Preview() {
    AppTheme {
        // The preview uses a fixed UiState and ignores all events.
        CustodialSetupScreen(
            state = remember { mutableStateOf(
                InvestmentSetupContract.UiState(
                    isLoading = false,
                    isServiceUnavailable = false,
                    custodialAgreement = StringDecoder.decode("Y597"),
                    managerName = StringDecoder.decode("Y597"),
                    isError = false,
                    isSaving = false,
                )
            ) },
            onEvent = {},
        )
    }
}
