/*
 * Links a ConstraintLayout child's end, top and bottom to its parent's, so it sits end-aligned and
 * vertically centred.
 */
package app.ui.profile

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParent : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
