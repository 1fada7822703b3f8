/*
 * Previews the investment section with two accounts, as the list preview does. Here totalBalance
 * is 2100.0, availableBalance is 1052.13, and availableCash is not overridden.
 */
package ui.investments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.main.AccountTypes
import runtime.strings.StringDecoder

/**
 * Fields not named in copy come from previewState(). Each account passes its decoded name as both
 * of its first two arguments. Events reach a remembered lambda that discards them, so the preview
 * stays static.
 */
internal val SettingsPreviewLambda: @Composable () -> Unit = {
    val baseState = previewState()
    val firstAccountName = StringDecoder.decode("YNTNi")
    val secondAccountName = StringDecoder.decode("YNTNu")
    val state =
        baseState.copy(
            totalBalance = 2100.0,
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
            availableBalance = 1052.13,
            brokerageErrorMessage = StringDecoder.decode("YNTNB"),
        )
    InvestmentSection(
        state = state,
        onEvent = remember { { _: AllocationModels.Event -> } },
    )
}
