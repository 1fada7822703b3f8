/*
 * Renders a terms-and-conditions screen from an agreement UI state and reports user actions
 * through one event callback. Each recomposition reads state.value and picks one of three layouts:
 * a loading dialog, a service-unavailable screen under the top bar, or the agreement itself. The
 * agreement is HTML text in a scrollable area, followed by the date it was agreed. Back navigation
 * and the top bar's action both send the same Dismissed event, so the caller decides what
 * dismissal does.
 */
package ixvora.n739h8.nZDmA2.ui.agreement

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.text.HtmlCompat
import ixvora.n739h8.nZDmA2.R
import app.format.DateFormatHelper
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.TopBar
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.large
import app.ui.theme.line
import app.ui.theme.standard
import app.ui.theme.xxSmall
import app.ui.common.TextFormatter
import runtime.strings.StringDecoder

@Composable
fun AgreementScreen(
    state: State<AccountAgreementState.AgreementUiState>,
    onEvent: (AccountAgreementState.AgreementEvent) -> Unit
) {
    // System back sends Dismissed instead of leaving the screen directly. The handler is
    // registered before the branch, so it also works while loading.
    BackHandler {
        onEvent(AccountAgreementState.AgreementEvent.Dismissed)
    }

    // Reading state.value here subscribes this composable to the State, so each new UiState causes
    // a recomposition.
    val uiState = state.value
    // While loading, only the dialog is shown, and the top bar and content are skipped.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier.padding(all = large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(title = stringResource(R.string.investments)) {
                onEvent(AccountAgreementState.AgreementEvent.Dismissed)
            }

            // The top bar stays above the unavailable screen, so the user can still dismiss from
            // it.
            if (uiState.isServiceUnavailable) {
                ServiceUnavailableScreen()
            } else {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    HeightSpacer(height = standard)
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.terms_and_conditions),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.Bold,
                    )

                    HeightSpacer(height = large)
                    // weight(1f) gives this scrolling area the height left after its fixed
                    // siblings. That keeps the divider and date lines below it on screen while
                    // long agreement text scrolls.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,

                        ) {
                        // The text is parsed as HTML with flag 0 (HtmlCompat's legacy mode) and
                        // turned into an annotated string, so its markup styling shows in Compose.
                        // A null agreementText falls back to a decoded constant.
                        Text(
                            modifier = Modifier
                                .weight(weight = 1F)
                                .verticalScroll(rememberScrollState()),
                            text = TextFormatter.toAnnotatedString(
                                HtmlCompat.fromHtml(
                                    uiState.agreementText ?: StringDecoder.
                                        decode("YNHM"), 0)
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    HeightSpacer(height = standard)
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = line,
                        color = MaterialTheme.colorScheme.inverseSurface
                    )
                    HeightSpacer(height = standard)

                    Text(
                        text = stringResource(R.string.investment_agreement),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontStyle = FontStyle.Normal,
                        style = MaterialTheme.typography.titleMedium
                    )

                    HeightSpacer(height = standard)
                    Text(
                        text = stringResource(R.string.agreement_date_info),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontStyle = FontStyle.Normal,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    HeightSpacer(height = xxSmall)
                    // The agreed date is formatted with a pattern that StringDecoder returns on
                    // each recomposition. The formatting itself is done by DateFormatHelper.
                    Text(
                        text = DateFormatHelper.getDateWithFormat(
                            date = uiState.accountAgreementDateAgreed,
                            format = StringDecoder.decode("YNHV")
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }

        }
    }
}

/**
 * The two annotations render the screen twice: once named dark, and once named light with the
 * system UI around it.
 */
@Preview(name = "dark")
@Preview(
    name = "light",
    showSystemUi = true
)
@Composable
fun AgreementPreview() {
    ThemedContent {
        // The preview collects a mock flow into Compose state and discards all events, so it shows
        // only the static layout.
        AgreementScreen(
            state = PreviewDummiesAccountAgreement.stateOfQualifiedAgreementMock.collectAsState(),
            onEvent = {}
        )
    }
}
