/*
 * Constraint callback that adds no links, leaving the element to ConstraintLayout's default
 * positioning.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object NoOpConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        /*nothing to do*/
    }
}
