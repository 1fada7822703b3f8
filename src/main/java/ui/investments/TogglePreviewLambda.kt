/*
 * Previews the investment section with a single HSA account, totalBalance 2000.0 and
 * availableBalance 2052.13, laid over the rest of previewState().
 */
package ui.investments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.main.AccountTypes
import runtime.strings.StringDecoder

/**
 * The decoded name serves as both the first and second argument of the account. The remembered
 * onEvent lambda ignores every event, so nothing in the preview reacts to input.
 */
internal val TogglePreviewLambda: @Composable () -> Unit = {
    val baseState = previewState()
    val accountName = StringDecoder.decode("YNTo7")
    val state =
        baseState.copy(
            totalBalance = 2000.0,
            brokerageAccounts =
                listOf(
                    AllocationModels.Account(
                        accountName,
                        accountName,
                        AccountTypes.AccountType3.HSA.value,
                    ),
                ),
            availableBalance = 2052.13,
            brokerageErrorMessage = StringDecoder.decode("YNTor"),
        )
    InvestmentSection(
        state = state,
        onEvent = remember { { _: AllocationModels.Event -> } },
    )
}
