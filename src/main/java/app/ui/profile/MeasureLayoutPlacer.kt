/*
 * Placement lambda that hands the stored measurables to the Measurer's performLayout inside the
 * given placement scope. The with block brings the Measurer into scope so its performLayout
 * extension on PlacementScope can be called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.profile

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class MeasureLayoutPlacer(
    measurer: Measurer,
    measurables: List<Measurable>,
) : (Placeable.PlacementScope) -> Unit {

    private val currentMeasurer = measurer
    private val currentMeasurables = measurables

    override fun invoke(scope: Placeable.PlacementScope) {
        with(currentMeasurer) {
            scope.performLayout(currentMeasurables)
        }
    }
}
