/*
 * Constraint callback that pins an element's end and bottom edges to the parent's matching edges.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object LinkEndBottomToParent : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
