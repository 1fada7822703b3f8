/*
 * Exposes three toolbar closures; the last two take a RowScope receiver, so they can only be
 * called inside a Row's content.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ToolbarLambdas {
    internal val lambda_1: @Composable () -> Unit = LMoIg5DodAm5Ic3n69Closure
    internal val lambda_2: @Composable RowScope.() -> Unit = LMoIg5DodAm5As2vR8Closure
    internal val lambda_3: @Composable RowScope.() -> Unit = LMoIg5DodAm5LCElu6Closure
}
