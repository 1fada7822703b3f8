/*
 * Holds shared references to the preview and its full-screen surface wrapper.
 */
package app.ui.fund.list

import androidx.compose.runtime.Composable

object FundListSingletons {
    internal val lambda_1: @Composable () -> Unit = FundListPreview

    internal val lambda_2: @Composable () -> Unit = FundSurfaceSingleton
}
