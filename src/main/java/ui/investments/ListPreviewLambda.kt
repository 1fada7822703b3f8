/*
 * Previews the investment section for a state built by copying previewState(). The copy overrides
 * the balances, the available cash and the error text, and sets a brokerage list of two accounts.
 */
package ui.investments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.main.AccountTypes
import runtime.strings.StringDecoder

/**
 * The two accounts differ only in their decoded name and their type, HSA or ARCHER_MSA. Any field
 * not named in copy keeps its previewState() value. The onEvent handler is a remembered lambda
 * that ignores each event, so interacting with the preview changes nothing.
 */
internal val ListPreviewLambda: @Composable () -> Unit = {
    val baseState = previewState()
    val firstAccountName = StringDecoder.decode("YNT62")
    val secondAccountName = StringDecoder.decode("YNT6d")
    val state =
        baseState.copy(
            totalBalance = 2000.0,
            availableCash = 2952.13,
            brokerageAccounts =
                listOf(
                    AllocationModels.Account(
                        firstAccountName,
                        firstAccountName,
                        AccountTypes.AccountType3.HSA.value,
                    ),
                    AllocationModels.Account(
                        secondAccountName,
                        secondAccountName,
                        AccountTypes.AccountType3.ARCHER_MSA.value,
                    ),
                ),
            availableBalance = 2052.13,
            brokerageErrorMessage = StringDecoder.decode("YNT6s"),
        )
    InvestmentSection(
        state = state,
        onEvent = remember { { _: AllocationModels.Event -> } },
    )
}
