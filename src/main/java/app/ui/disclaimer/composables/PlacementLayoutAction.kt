/*
 * Placement lambda that passes the captured measurables to the Measurer's performLayout inside the
 * given placement scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.disclaimer.composables

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

public class PlacementLayoutAction(
    private val measurer: Measurer,
    private val measurables: List<Measurable>,
) : (Placeable.PlacementScope) -> Unit
{
    public override fun invoke(placementScope: Placeable.PlacementScope)
    {
        // performLayout is called as an extension on PlacementScope that is declared within
        // Measurer, so with(measurer) is needed to bring it into scope.
        with(measurer) { placementScope.performLayout(measurables) }
    }
}
