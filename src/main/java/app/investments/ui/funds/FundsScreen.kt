/*
 * Draws the fund-search screen from one FundSearchState snapshot and turns user gestures into
 * UiAction values passed to onAction; it never changes the state itself. FundsScreen reads the
 * snapshot on each recomposition and picks a branch. The loading dialog sits on top of the
 * content. The service-unavailable view replaces the search bar and list. The permission rationale
 * replaces the list. Otherwise it shows either an empty-result message or the scrollable fund
 * list. The disclosures dialog and the selected-account sheet are emitted after the main column,
 * so they draw over it. The private helpers only read the state they are given and forward
 * callbacks.
 */
package app.investments.ui.funds

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleDialog
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.ShowDismissDialog
import app.ui.components.TopBar
import app.ui.speech.search.SpeechCallbacks
import app.ui.speech.search.SpeechSearchState
import app.ui.speech.search.voiceSearchBar
import ui.investments.AccountDetailsSheet
import ui.investments.FundDetailsModel.AccountActionCallbacks
import ui.investments.FundDetailsModel.AccountType
import ui.investments.FundAccountRow
import app.investments.ui.funds.FundSearchModels.FundSearchState
import app.investments.ui.funds.FundSearchModels.UiAction
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

import runtime.strings.StringDecoder

@Composable
fun  FundsScreen(
    state: State<FundSearchState>,
    onAction: (UiAction) -> Unit,
) {
    // System back is consumed here and sent as ClearSearch, the same action as the top bar's back
    // arrow, instead of popping the screen.
    BackHandler {
        onAction(UiAction.ClearSearch)
    }
    // Reading state.value subscribes this composable to the State, so each new snapshot recomposes
    // the whole screen.
    val searchState = state.value

    // The loading dialog is drawn in addition to the column below, not in place of it.
    if (searchState.isLoading)
    {
        NavDialog()
    }

    Column(modifier = Modifier.padding(Dimens.large), horizontalAlignment = Alignment.Start) {
        TopBar(
            onBackClick = { onAction(UiAction.ClearSearch) },
            title = stringResource(R.string.investments)
        )

        HeightSpacer(Dimens.standard)

        Text(
            stringResource(R.string.available_funds),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurface
        )

        HeightSpacer(Dimens.small)

        // When the service is unavailable, only the top bar and heading stay. The search bar,
        // rationale dialog, list and disclosures link are all skipped.
        if (searchState.isServiceUnavailable) {
            ServiceUnavailableScreen()
        }
        else {
            // SpeechSearchState is rebuilt from three snapshot fields on every recomposition. The
            // callbacks only wrap each speech or text event in a UiAction.
            voiceSearchBar(
                searchBarData = SpeechSearchState(
                    checkForAudioPermission = searchState.checkForAudioPermission,
                    searchString = searchState.searchString,
                    isSpeechRecognizerStateListening = searchState.isSpeechRecognizerStateListening
                ),
                searchBarEvents = SpeechCallbacks(onSpeechRecognized = { onAction(UiAction.SearchSubmitted(it)) },
                    onSpeechRecognizerStateChange = {
                        onAction(UiAction.SpeechListeningChanged(it)) },
                    onAudioPermissionStateChanged = { onAction(UiAction.AudioPermissionResult(it)) },
                    onShowAudioPermissionsRequiredDialog = { onAction(UiAction.SetLoadingState(it)) },
                    onSearchStringChanged = { onAction(UiAction.SearchQueryChanged(it)) },
                    onClearSearchQuery = { onAction(UiAction.GoBack) },
                    onTextToSpeech = { onAction(UiAction.StartVoiceSearch) }
                ),
                searchBarHint = stringResource(R.string.search)
            )

            // Explain the missing audio permission only when it was explicitly denied
            if (searchState.isAudioPermissionGranted == false && searchState.showAudioPermissionsRequiredDialog) {
                // While this dialog is showing, the spacer, the fund list and the disclosures link
                // are not drawn at all.
                RationaleDialog(
                    title =  stringResource(R.string.audio_permissions_unavailable_title),
                    message = stringResource(R.string.audio_permissions_unavailable_message),
                    callbacks = RationaleCallbacks(
                        onAllow = { onAction(UiAction.Retry) },
                        onCancel = { onAction(UiAction.SetLoadingState(false)) }
                    )
                )
            } else {
                HeightSpacer(Dimens.large)

                // An empty filteredFunds shows the message, whether no search has been entered or
                // the search matched nothing.
                if (searchState.filteredFunds.isEmpty()) {
                    NoFundsMessage(searchState)
                } else {
                    // weight(1f) gives this column the height left over in the outer column. The
                    // scrolled list then takes what remains inside it, so the disclosures link
                    // stays pinned below the list instead of scrolling away.
                    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                        // onAction is passed as the third positional argument, after the named
                        // ones.
                        FundsList(
                            searchState = searchState,
                            modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .weight(1f),
                            onAction
                        )
                        HeightSpacer(Dimens.small)
                        ActionLabel(
                            text = stringResource(R.string.disclosures),
                            StringDecoder.decode("YNG0U"),
                            textColor = MaterialTheme.colorScheme.tertiary,
                            textStyle = MaterialTheme.typography.titleMedium,
                            onClick = { onAction(UiAction.ShowDisclosures) }
                        )
                    }
                }
            }
        }
    }

    // This is emitted outside the main column, so it can appear over any branch, including the
    // service-unavailable one.
    if (searchState.showDisclosures) {
        ShowDismissDialog(
            onEventSent = { onAction(UiAction.SubmitSearch) }
        )
    }

    // Emitted last so the account sheet is drawn above everything else on the screen.
    SelectedAccountDetails(searchState, onAction)
}

@Composable
private fun NoFundsMessage( searchState: FundSearchState ) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.no_funds_to_display),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The hint appears only for a non-empty search string. For example, a blank query with no
        // funds shows just the bold headline.
        if ( searchState.searchString.isNotEmpty() ) {
            Text(
                text = stringResource(R.string.try_updating_your_search),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

        }
    }
}

@Composable
private fun LabelRow(start: String, end: String ) {
    // SpaceBetween pins the start text to the left edge and the end text to the right edge,
    // whatever their lengths.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Text(
            text = start,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = end,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * The preview renders only the column header row. The full screen needs a State and an action
 * callback, and this preview supplies neither.
 */
@Preview
@Composable
fun FundsScreenPreview() {
    ThemedContent( ) {
        Column(modifier = Modifier
            .padding(Dimens.large)
            .fillMaxHeight(), horizontalAlignment = Alignment.Start) {
            LabelRow(stringResource(R.string.funds), stringResource(R.string.closing_price_change))
        }
    }
}

@Composable
private fun FundsList(searchState: FundSearchState, modifier: Modifier,
                      onAction: (UiAction) -> Unit ) {
    // The header row goes into the caller's layout above the scrolling column, so the column
    // titles stay fixed while the funds scroll.
    LabelRow(stringResource(R.string.funds), stringResource(R.string.closing_price_change))
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start)
    {
        // One row is drawn per entry in filteredFunds, in list order. Each click lambda captures
        // its own fund, so the action carries that row's entry.
        for (fund in searchState.filteredFunds)
        {
            FundAccountRow( position = fund ) { onAction(UiAction.FundSelected(fund)) }
        }
    }
}

@Composable
private fun SelectedAccountDetails(searchState: FundSearchState, onAction: (UiAction) -> Unit) {
    // The sheet exists only while selectedAccount is non-null. Dismissing it sends DismissDialog,
    // and it keeps showing until a later snapshot has selectedAccount set to null.
    if (searchState.selectedAccount !== null) {
        val selectedFund = searchState.selectedAccount

        // The account type is always GENERAL here, whatever fund was selected.
        AccountDetailsSheet(
            accountType = AccountType.GENERAL,
            selectedAccountDetails = selectedFund,
            accountCallbacks = AccountActionCallbacks(
                onFundResearchEventSent = {
                    onAction(UiAction.AccountDetailsOpened(searchState.selectedAccount))
                },
                onFundProspectusEventSent = {
                    onAction(UiAction.AccountSelected(searchState.selectedAccount))
                },
                onTradeFundsEventSent = { onAction(UiAction.StopVoiceSearch) },
                onDisclosuresEventSent = { onAction(UiAction.ShowDisclosures) }
            ),
            onDismiss = { onAction(UiAction.DismissDialog) }
        )
    }
}
