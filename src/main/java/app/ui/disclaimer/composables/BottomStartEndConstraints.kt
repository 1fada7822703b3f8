/*
 * Anchors a composable's bottom, start and end edges to its parent, so it sits along the parent's
 * bottom edge, for use as a constrainAs block.
 */
package app.ui.disclaimer.composables

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomStartEndConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constraintScope: ConstrainScope) {

        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
        constraintScope.start.linkTo(constraintScope.parent.start)
        constraintScope.end.linkTo(constraintScope.parent.end)
    }
}
