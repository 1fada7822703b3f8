/*
 * Keeps two shared composable lambdas. One renders FundItem, which is the aliased SummaryCard, for
 * a FundItemModel built from three decoded strings with a no-op callback. The other wraps it in a
 * Surface on the theme background.
 */
package ui.investments

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import runtime.strings.StringDecoder
import ui.investments.AllocationModels as InvestmentModels
import ui.investments.SummaryCard as FundItem

internal object HeaderSingletons {
    internal val lambda1: @Composable () -> Unit = composableLambdaInstance(
        132205810,
        false,
        @Composable {
            FundItem(
                item = InvestmentModels.FundItemModel(
                    StringDecoder.decode("YNT60"),
                    StringDecoder.decode("YNTot"),
                    StringDecoder.decode("YNT6Z")
                )
            ) { }
        }
    ) as @Composable () -> Unit

    internal val lambda2: @Composable () -> Unit = composableLambdaInstance(
        810011757,
        false,
        @Composable {
            // No modifier is given, so this Surface wraps its content instead of filling the
            // screen the way the dialog variant does.
            Surface(
                color = MaterialTheme.colorScheme.background,
                content = lambda1
            )
        }
    ) as @Composable () -> Unit
}
