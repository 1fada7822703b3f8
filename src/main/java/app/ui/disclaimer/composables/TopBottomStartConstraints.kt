/*
 * Links a composable's top, bottom and start to its parent, centring it vertically against the
 * start edge; ScannerControls uses it to place the back icon.
 */
package app.ui.disclaimer.composables

import androidx.constraintlayout.compose.ConstrainScope

internal object TopBottomStartConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constraintScope: ConstrainScope) {

        constraintScope.top.linkTo(constraintScope.parent.top)
        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
        constraintScope.start.linkTo(constraintScope.parent.start)
    }
}
