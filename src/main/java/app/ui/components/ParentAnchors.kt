/*
 * Constrains an element's start, top and bottom to the parent, so it is vertically centred; its
 * end stays unlinked.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentAnchors : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
