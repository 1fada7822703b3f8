package app.invest.ui

import app.invest.ui.InvestingModels.AccountInfo
import app.invest.ui.InvestingModels.InvestmentUiState
import kotlinx.coroutines.flow.MutableStateFlow
import runtime.strings.StringDecoder

/** The state that the invest screen's preview draws: the sample account of [AccountStateLambda]. */
class InvestmentPreviewState {
    /**
     * The sample has a 5000 balance above the 1000 investment threshold and nothing available to
     * invest. It is neither loading nor in the unavailable state, so the preview draws the loaded
     * screen.
     */
    val investmentPreviewState = MutableStateFlow(
        InvestmentUiState(
            isLoading = false,
            isServiceUnavailable = false,
            availableToInvest = 0.0,
            hsaBalance = 5000.0,
            hsaInvestmentThreshold = 1000.0,
            selectedAccount = AccountInfo(accountName = StringDecoder.decode("YNJJ"), subAccountId = StringDecoder.decode("YNJJ")),
            cashReplenishThreshold = 3000.0,
        )
    )
}
