package app.ui.investment.lineup

import androidx.compose.runtime.Composable

/** The fund line-up's preview contents by the names its surface preview reads. */
internal object ClosedFundsContent {
    /** The line-up screen on its sample state. */
    val lambda_5: @Composable () -> Unit = ClosedFundsStateComposable
}
