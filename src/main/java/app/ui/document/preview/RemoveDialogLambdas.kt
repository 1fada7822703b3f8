/*
 * Exposes three composable pieces: a one-line removal label, a document screen with sample state,
 * and that screen wrapped in a full-width surface.
 */
package app.ui.document.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object RemoveDialogLambdas {
    internal val lambda1: @Composable RowScope.() -> Unit = RemoveTextLambda.content
    internal val lambda2: @Composable () -> Unit = RemoveDialogStateLambda.content
    internal val lambda3: @Composable () -> Unit = RemoveSurfaceLambda.content
}
