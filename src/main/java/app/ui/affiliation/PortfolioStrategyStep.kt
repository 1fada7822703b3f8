package app.ui.affiliation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyEffect
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyUiState
import app.ui.portfolioallocation.PortfolioStrategyScreen

/**
 * The managed-advisor enrolment's portfolio strategy step, as its host
 * (app/ui/navigation11/BottomNavGraph.kt) calls it.
 */
@Composable
fun Screen(uiState: State<PortfolioStrategyUiState>, onEffect: (PortfolioStrategyEffect) -> Unit) =
    PortfolioStrategyScreen(uiState, onEffect)
