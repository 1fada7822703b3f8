/*
 * Builds a fixed sample invest-screen state once and renders InvestmentContent with it and a
 * handler that ignores every event; ScreenLambdas exposes this lambda as lambda1, which
 * SurfaceContentLambda places inside a full-size Surface.
 */
package app.invest.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.invest.ui.InvestingModels.AccountInfo
import app.invest.ui.InvestingModels.InvestmentUiState
import app.invest.ui.InvestingModels.ScreenEvent
import runtime.strings.StringDecoder

/** Remembers a sample [InvestmentUiState] and a no-op event handler and renders [InvestmentContent] with them. */
internal val AccountStateLambda: @Composable () -> Unit = {
    val state =
        remember {
            // Both account fields get the same decoded value, so name and sub-account id match.
            val placeholderAccount = AccountInfo(accountName = StringDecoder.decode("YNJJ"), subAccountId = StringDecoder.decode("YNJJ"))
            // Wrapping in remember keeps this one state holder across recompositions instead of
            // rebuilding it each pass.
            mutableStateOf(
                InvestmentUiState(
                    isLoading = false,
                    isServiceUnavailable = false,
                    availableToInvest = 0.0,
                    hsaBalance = 5000.0,
                    hsaInvestmentThreshold = 1000.0,
                    selectedAccount = placeholderAccount,
                    cashReplenishThreshold = 3000.0,
                ),
            )
        }
    val onEvent = remember { { _: ScreenEvent -> } }
    InvestmentContent(state = state, onEvent = onEvent)
}
