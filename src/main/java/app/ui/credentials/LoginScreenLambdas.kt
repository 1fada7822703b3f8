/*
 * Holds the screen's two composables; lambda2 draws the background surface around lambda1.
 */
package app.ui.credentials

import androidx.compose.runtime.Composable

object LoginScreenLambdas {
    internal val lambda1: @Composable () -> Unit = LoginFormLambda
    internal val lambda2: @Composable () -> Unit = BackgroundSurfaceLambda
}
