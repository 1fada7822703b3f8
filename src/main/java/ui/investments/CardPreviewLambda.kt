/*
 * Renders the total invested funds card with fixed brokerage figures, for use as preview content.
 */
package ui.investments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import runtime.strings.StringDecoder

/**
 * The remembered empty lambda makes the dropdown toggle do nothing, and the same instance is kept
 * across recompositions.
 */
internal val CardPreviewLambda: @Composable () -> Unit = {
    val funds =
        AllocationModels.BrokerageFunds(
            29212.33,
            21434.56,
            1234.56,
            6543.21,
            StringDecoder.decode("YNTP2"),
            false,
        )
    TotalInvestedFundsCard(
        totalInvestedFundsUI = funds,
        onToggleDropdown = remember { {} },
    )
}
