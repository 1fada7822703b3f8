/*
 * Exposes the two preview composables as values, the second wrapping the first in a surface.
 */
package ixvora.n739h8.nZDmA2.ui.agreement

import androidx.compose.runtime.Composable

object AgreementPreviewSingletons {
    internal val lambda1: @Composable () -> Unit =
        AgreementStateLambda
    internal val lambda2: @Composable () -> Unit =
            AgreementSurfaceLambda
}
