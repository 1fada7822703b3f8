/*
 * Links a composable's top, bottom and end to its parent, centring it vertically against the end
 * edge; ScannerControls uses it for the flash icon.
 */
package app.ui.disclaimer.composables

import androidx.constraintlayout.compose.ConstrainScope

internal object TopBottomEndConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constraintScope: ConstrainScope) {

        constraintScope.top.linkTo(constraintScope.parent.top)
        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
        constraintScope.end.linkTo(constraintScope.parent.end)
    }
}
