/*
 * Renders the review step of automatic contributions setup as a Compose screen driven entirely by
 * the passed state and event callback. ReviewScreen reads the current AutomaticContributionsState
 * on each recomposition and hands it to ContributionDetails, while AgreementSection shows only
 * fixed resource text. User actions leave the screen only as events: system back and the top bar
 * back both send Cancel, and the bottom button sends Confirm. A loading dialog is layered over
 * everything while the state reports loading.
 */
package ixvora.n739h8.nZDmA2.ui.automaticcontributions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import androidx.compose.material3.HorizontalDivider
import ixvora.n739h8.nZDmA2.ui.contribution.LabeledValue
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialogs
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Static agreement text with no state input; the divider separates the authorization statement
 * from the note about the button below.
 */
@Composable
private fun AgreementSection() {
    Text(text = stringResource(id = R.string.automatic_contribution_agreement), color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
    HeightSpacer(Dimens.small)
    Text(text = stringResource(id = R.string.i_authorize_automatic_contribution_deposits), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    HeightSpacer(Dimens.small)
    HorizontalDivider()
    Text(text = String.format(stringResource(id = R.string.by_tapping_the_button_below_agreement)), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
}

/**
 * Shows the pending contribution's start date, monthly amount and account name, substituting the
 * decoded fallback string for date and account when contribution or that field is null.
 */
@Composable
private fun ContributionDetails(di: AutomaticContributionsContract.AutomaticContributionsState) {
    // The error banner sits above the details, so a service failure is visible without scrolling.
    if (di.showServiceError) {
        Banner(IconType.ERROR_EXCLAMATION_ICON, AnnotatedString(stringResource(id = R.string.unexpected_error_message)))
        HeightSpacer(Dimens.standard)
    }
    // Both values get weight 1f, so they split the row width equally.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        LabeledValue(label = stringResource(R.string.start_date), value = di.contribution?.scheduledDate ?: StringDecoder.decode("Y5LW"), modifier = Modifier.weight(1f))
        // The amount is first formatted with a decoded format pattern, then that result is
        // inserted into the dollar-sign resource template.
        LabeledValue(label = stringResource(id = R.string.monthly_contribution_amount), value = String.format(stringResource(id = R.string.amount_with_dollar_sign), String.format(StringDecoder.decode("Y5Lx"), di.contribution?.amount)), modifier = Modifier.weight(1f))
    }
    HeightSpacer(Dimens.standard)
    LabeledValue(label = stringResource(id = R.string.external_account_for_contribution), value = di.contribution?.accountName ?: StringDecoder.decode("Y5LW")
    )
    HeightSpacer(Dimens.standard)
}

@Composable
fun ReviewScreen(state: State<AutomaticContributionsContract.AutomaticContributionsState>, onEvent: (AutomaticContributionsContract.Event) -> Unit) {
    val di = state.value
    // Routes the system back gesture to Cancel so it behaves the same as the top bar back arrow.
    BackHandler(onBack = { onEvent(AutomaticContributionsContract.Event.Cancel) })
    Column(Modifier.padding(Dimens.large).fillMaxSize(), Arrangement.Top, Alignment.Start) {
        TopBar(title = stringResource(id = R.string.contributions), onBackClick = { onEvent(AutomaticContributionsContract.Event.Cancel) })
        // weight(1F) gives the scrolling content all height left after the top bar and button,
        // keeping the confirm button pinned at the bottom while long text scrolls.
        Column(Modifier.weight(1F).verticalScroll(rememberScrollState()), Arrangement.Top, Alignment.Start) {
            SectionHeader(title = stringResource(id = R.string.review_automatic_contributions))
            ContributionDetails(di)
            AgreementSection()
        }
        HeightSpacer(Dimens.standard)
        // Confirm is sent with no payload.
        LabeledButton(text = stringResource(R.string.start_automatic_contributions)) { onEvent(AutomaticContributionsContract.Event.Confirm) }
    }
    // Overlay shown on top of the screen while a request is running
    if (di.isLoading) NavDialogs.NavDialog()
}
