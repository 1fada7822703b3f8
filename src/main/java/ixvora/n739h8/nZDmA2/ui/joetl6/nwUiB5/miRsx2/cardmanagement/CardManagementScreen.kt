/*
 * Renders a screen of former card details for each dependent, driven by a HistoryState held in
 * Compose State. CardHistoryScreen reads that state and shows either a loading indicator or a
 * padded column with a top bar. Below the bar comes a service-unavailable screen or a section
 * header over DependentsList. User actions leave the screen only as HistoryEvent values passed to
 * onEvent. CardManagementPreview drives the screen with a fixed state.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R.string as Strings
import app.ui.components.HeightSpacer
import app.ui.components.LoadingIndicator
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryEvent
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract.HistoryState
import app.ui.cardlist.item.DependentCardsContent
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.Dimens.large
import app.ui.theme.Dimens.standard

@Composable
fun CardManagementPreview() {
    ThemedContent {
        // This fixed state has no dependents, so the preview shows the empty-state message, and
        // events are dropped by the no-op lambda.
        CardHistoryScreen(state = remember { mutableStateOf(HistoryState(isServiceUnavailable = false, dependents = emptyList())) }, onEvent = {})
    }
}

@Composable
private fun DependentsList(state: HistoryState) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Falls back to an empty-state message when no dependent has any cards.
        if (state.dependents.any { it.cards.isNotEmpty() }) {
            state.dependents.forEach {
                // Dependents with no cards are skipped even when others have cards, so no empty
                // block appears for them.
                if (it.cards.isNotEmpty()) {
                    DependentCardsContent(false, dependentCardsInfo = it)
                }
            }
        } else {
            Text(
                text = stringResource(id = Strings.no_card_details_to_display),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium
            )
            HeightSpacer(height = standard)
        }
        // The bank info text sits under both branches, after the cards or after the empty-state
        // message.
        Text(
            text = stringResource(id = Strings.bottom_bank_info_text),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
fun CardHistoryScreen(state: State<HistoryState>, onEvent: (HistoryEvent) -> Unit) {
    // System back and the top bar's back action send the same BackPressed event, so navigation is
    // left to whoever handles onEvent.
    BackHandler { onEvent(HistoryEvent.BackPressed) }
    // Reading state.value during composition makes this composable recompose whenever the holder's
    // value changes.
    val current = state.value
    // While isLoading is true, only the indicator shows, with no top bar, whatever
    // isServiceUnavailable holds.
    if (current.isLoading) {
        LoadingIndicator()
    } else {
        Column(
            modifier = Modifier.padding(large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(title = stringResource(id = Strings.manage_cards)) { onEvent(HistoryEvent.BackPressed) }
            // The top bar stays above the unavailable screen, so its back action remains
            // reachable.
            if (current.isServiceUnavailable) {
                ServiceUnavailableScreen()
            } else {
                SectionHeader(title = stringResource(id = Strings.former_card_details))
                DependentsList(current)
            }
        }
    }
}
