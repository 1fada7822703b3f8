/*
 * Exposes the three composable lambdas from this package as internal properties of one object,
 * reachable by a single name.
 */
package app.ui.learnmoresheet

import androidx.compose.runtime.Composable

object LearnMoreComposables {
    internal val `sheetContentLambda`: @Composable () -> Unit = SheetContentLambda
    internal val `stateSheetLambda`: @Composable () -> Unit = StateSheetLambda
    internal val `surfaceBackgroundLambda`: @Composable () -> Unit = SurfaceBackgroundLambda
}
