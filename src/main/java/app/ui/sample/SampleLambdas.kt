/*
 * Holds two composable lambdas; the second shows the first inside a full-width surface.
 */
package app.ui.sample

import androidx.compose.runtime.Composable

object SampleLambdas {
    internal val lambda_1: @Composable () -> Unit = { StateHolderLambda() }

    internal val lambda_2: @Composable () -> Unit = { SurfaceContentLambda() }
}
