package com.example.app.ui.screens.investments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.theme.Dimens
import com.example.app.ui.investments.onboarding.InvestmentSection
import ixvora.n739h8.nZDmA2.R
import ui.investments.QuickTimeFilterRow
import ui.investments.ReplenishCard

/**
 * The investments tab: the menu button, then the onboarding section until the HSA is enrolled in
 * investing, afterwards the performance period chips and the cash replenishment card.
 */
@Composable
fun InvestingScreen(
    state: State<ActivitySheetModel.AdvisorState>,
    onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit,
    onMenuClick: () -> Unit,
    isMenuExpended: Boolean,
) {
    // Read once, so every branch below works from this same snapshot of the state.
    val current = state.value
    Column(modifier = Modifier.fillMaxSize()) {
        IconButton(onClick = onMenuClick) {
            Icon(
                imageVector = if (isMenuExpended) Icons.Filled.Close else Icons.Filled.Menu,
                contentDescription = stringResource(if (isMenuExpended) R.string.close else R.string.menu),
            )
        }
        when {
            // Loading is checked first. While isLoading is true, neither the onboarding section
            // nor the overview rows show, whatever isEnrolled holds.
            current.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // Accepts this state and handler because AdvisorState is a ViewState and every Event
            // is an AdvisorEvent.
            !current.isEnrolled -> InvestmentSection(state = current, onEvent = onEvent)
            else -> Column(modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.standard)) {
                QuickTimeFilterRow(current, onEvent)
                // replenishmentSettings defaults to null, and in that case the card is left out.
                if (current.replenishmentSettings != null) ReplenishCard(current, onEvent)
            }
        }
    }
}
