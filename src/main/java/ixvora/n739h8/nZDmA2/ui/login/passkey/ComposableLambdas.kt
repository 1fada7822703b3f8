/*
 * Exposes two composables: lambda1 shows passkey setup from an idle state, and lambda2 wraps it in
 * a background surface.
 */
package ixvora.n739h8.nZDmA2.ui.login.passkey

import androidx.compose.runtime.Composable

internal object ComposableLambdas {
    internal val lambda1: @Composable () -> Unit = StateHolderLambda
    internal val lambda2: @Composable () -> Unit = SurfaceContentLambda
}
