/*
 * Renders a one-time contribution form in Compose from a ContributionState snapshot, and sends
 * every user action out as a ContributionEvent through one onEvent callback. contributionScreen
 * picks between a loading dialog, a service-unavailable screen and the form. The form stacks the
 * external account, tax year and amount sections above a Next button. None of the sections keep
 * state of their own: selections and typed amounts leave as events, and the screen changes only
 * when a new state value arrives and is read again.
 */
package app.client.android.ui.contributions.viewmodel.contribution

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.mobile.feature.contributions.result.model.EftAccount
import app.ui.components.ActionLabel
import app.ui.components.AmountField
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun contributionScreen(
    state: State<ContributionContract.ContributionState>,
    onEvent: (ContributionContract.ContributionEvent) -> Unit
) {
    // The state value is read once into a local, so every branch below draws from the same
    // snapshot and the whole screen recomposes when the State changes.
    val currentState = state.value
    // System back is caught here and sent through onEvent as the same event the top bar's back
    // arrow sends, so both paths reach one handler.
    BackHandler {
        onEvent(ContributionContract.ContributionEvent.NextClicked)
    }
    // While loading, only the dialog is composed: the top bar, header and form are left out
    // completely.
    if (currentState.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier
                .padding(Dimens.large)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(
                title = stringResource(R.string.contributions),
                onBackClick = { onEvent(ContributionContract.ContributionEvent.NextClicked) }
            )
            SectionHeader(
                title = stringResource(R.string.one_time_contribution)
            )
            // The service error replaces only what sits under the header, so the title and back
            // arrow stay usable.
            if (currentState.showServiceError) {
                ServiceUnavailableScreen()
            } else {
                OneTimeContributionContent(
                    currentState,
                    onEvent
                )
            }
        }
    }
}


@Composable
private fun OneTimeContributionContent(state: ContributionContract.ContributionState, onEvent: (ContributionContract.ContributionEvent) -> Unit){
    // Only this inner column scrolls, so the top bar and section header above it stay fixed while
    // the form moves.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Text(
            text = stringResource(R.string.one_time_contribution_info),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
        // This section gets single fields instead of the whole state, so it only needs the account
        // list, the current selection and the typed amount.
        ExternalAccountSection(
            state.selectedExternalAccount,
            state.externalAccounts,
            state.contributionAmount,
            onAddAccount = { onEvent(ContributionContract.ContributionEvent.BackClicked) },
            onAccountSelected = { onEvent(ContributionContract.ContributionEvent.AccountSelected(it)) }
        )
        TaxYearSection(
            state = state,
            onEvent = onEvent
        )
        ContributionAmountSection(
            state = state,
            onEvent = onEvent
        )
        // Whether Next is enabled is taken straight from state; this screen does not check the
        // form fields itself.
        LabeledButton(
            text = stringResource(R.string.next),
            enabled = state.isNextButtonEnabled,
            onClick = { onEvent(ContributionContract.ContributionEvent.RetryClicked) }
        )
    }
}

@Composable
fun ExternalAccountSection(
    selectedAccount: EftAccount?,
    accounts: List<EftAccount>,
    contributionAmount: String,
    onAddAccount: () -> Unit,
    onAccountSelected: (EftAccount) -> Unit
) {
    HeightSpacer(height = Dimens.standard)

    Text(
        text = stringResource(R.string.external_account_for_contribution),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.SemiBold
    )

    HeightSpacer(height = Dimens.small)

    // With no accounts, no radio options are shown, and the user only gets the add-account link.
    if (accounts.isEmpty()) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            WidthSpacer(Dimens.standard)
            ActionLabel(
                text = stringResource(R.string.add_external_account),
                prefix = StringDecoder.decode("Y51H"),
                onClick = onAddAccount
            )
        }
        // The error needs both conditions: an empty account list and a non-empty amount. For
        // example, amount "50" with no accounts shows it, while an empty amount hides it.
        if (contributionAmount.isNotEmpty()) {
            HeightSpacer(Dimens.small)
            Text(
                text = stringResource(R.string.add_external_account_one_time_contribution_error_message),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = Dimens.standard),
            )
        }

    } else {
        // Each account gets one radio option, matched to selectedAccount by equality; a null
        // selection leaves every option unselected.
        accounts.forEach { account ->
            RadioOption(
                text = account.name,
                selected = account == selectedAccount,
                onClick = { onAccountSelected(account) }
            )
        }

        // An account whose name needs fixing gets the option to add an account again
        if (accounts.any { it.nameNeedsFix }) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                WidthSpacer(Dimens.standard)
                ActionLabel(
                    text = stringResource(R.string.add_external_account),
                    prefix = StringDecoder.decode("Y51v"),
                    onClick = onAddAccount
                )
            }
        }


    }
    // This note is shown whether or not any accounts exist.
    HeightSpacer(height = Dimens.small)

    Text(
        text = stringResource(R.string.contribution_external_account_note),
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
fun TaxYearSection(
    state: ContributionContract.ContributionState,
    onEvent: (ContributionContract.ContributionEvent) -> Unit
) {
    HeightSpacer(height = Dimens.standard)
    Text(
        text = stringResource(R.string.tax_year_for_contribution),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold
    )

    HeightSpacer(height = Dimens.small)

    // Exactly one year is shown as plain text with nothing to pick. Zero years fall through to the
    // else branch, where forEach draws nothing under the label.
    when {
        state.availableTaxYears.size == 1 -> {
            Text(
                text = state.selectedTaxYear?.year.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(
                    top = Dimens.xSmall,
                    bottom = Dimens.xSmall,
                    start = Dimens.standard
                )
            )
        }

        else -> {
            state.availableTaxYears.forEach { year ->
                val label = if (year.isCurrentYear) {
                    String.format(
                        stringResource(R.string.year_current, year.year)
                    )
                } else {
                    year.year.toString()
                }

                // A year counts as selected by equality with selectedTaxYear; tapping one sends
                // YearSelected, and the mark moves only after state updates.
                RadioOption(
                    text = label,
                    selected = year == state.selectedTaxYear,
                    onClick = { onEvent(ContributionContract.ContributionEvent.YearSelected(year)) }
                )
            }
        }
    }
}

@Composable
private fun ContributionAmountSection(
    state: ContributionContract.ContributionState,
    onEvent: (ContributionContract.ContributionEvent) -> Unit
) {
    HeightSpacer(height = Dimens.standard)

    // The field shows state.contributionAmount, and each edit goes out as AmountEntered, so typed
    // text appears only once the state holds it.
    AmountField(
        labelText = stringResource(R.string.contribution_amount),
        amount = state.contributionAmount,
        onValueChange = { onEvent(ContributionContract.ContributionEvent.AmountEntered(it)) },
        modifier = Modifier.width(210.dp)
    )

    // The maximum-allowed block shows only while a tax year is selected; inside it, it is that
    // year.
    state.selectedTaxYear?.let {
        HeightSpacer(height = Dimens.standard)
        Text(
            text = stringResource(R.string.max_allowed_for_selected_tax_year),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.SemiBold
        )
        // The amount is formatted in two steps: eligibleContribution goes through the decoded
        // pattern, and that result is put into the dollar-sign resource.
        Text(
            text = stringResource(R.string.amount_with_dollar_sign).format(
                String.format(StringDecoder.decode("Y51f"), it.eligibleContribution)
            ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold
        )
    }

    // The too-large warning comes from a state flag; this section never compares the amount with
    // eligibleContribution itself.
    if (state.showContributionAmountTooLargeWarning) {
        HeightSpacer(height = Dimens.standard)
        Banner(
            iconType = IconType.WARN,
            message = AnnotatedString(stringResource(R.string.entered_contribution_exceeds_allowed_amount))
        )
    }

    // The large spacer keeps the amount section apart from the Next button below it.
    HeightSpacer(height = Dimens.large)
}
