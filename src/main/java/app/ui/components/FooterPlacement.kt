@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

// Places the measured footer children during the layout placement phase
class FooterPlacement(
    private val measurer: Measurer, private val measurables: List<Measurable>
) : ((Placeable.PlacementScope) -> Unit) {

    // Performs the constraint layout placement
    override operator fun invoke(scope: Placeable.PlacementScope) {
        // performLayout is a member extension of Measurer, so it needs the measurer as the
        // receiver and the placement scope as the target.
        with(measurer) {
            scope.performLayout(measurables = measurables)
        }
    }
}
