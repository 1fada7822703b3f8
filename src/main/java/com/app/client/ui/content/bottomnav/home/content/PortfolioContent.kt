package com.app.client.ui.content.bottomnav.home.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import ui.investments2.AccountModels.PortfolioEvent
import ui.investments2.AccountModels.PortfolioState

/** The holdings tab's content: the portfolio as its view model's state holds it now. */
@Composable
fun PortfolioContent(state: State<PortfolioState>, onEvent: (PortfolioEvent) -> Unit) {
    // Reading state.value during composition subscribes to it, so this recomposes whenever the
    // view model's portfolio state changes.
    app.ui.fund.preview.PortfolioContent(Modifier, state.value, onEvent)
}
