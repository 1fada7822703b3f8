/*
 * Constraint callback that pins an element's end and top edges to the parent's matching edges.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object LinkEndTopToParent : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }
    }
}
