/*
 * Renders a single HoldingCard from a fixed AllocationItem, exposed as a stateless object that can
 * be passed wherever a composable lambda is expected.
 */
package ui.investments

import androidx.compose.runtime.Composable
import runtime.strings.StringDecoder

internal object EmptyContent : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        HoldingCard(
            item = InvestmentModels.AllocationItem(
                symbol = StringDecoder.decode("YNTPG"),
                percent = 69.0,
                count = 89,
                isOverflow = true
            )
        )
    }

}
