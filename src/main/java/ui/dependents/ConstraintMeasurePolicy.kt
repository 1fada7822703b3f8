@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package ui.dependents

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

/**
 * A [MeasurePolicy] for the constraint layout
 *
 * @param contentTracker Read during measurement so that content changes cause a new measurement
 * @param measurer The [Measurer] that measures and places the children
 * @param constraintSet The [ConstraintSetForInlineDsl] the children are measured with
 * @param optimizationLevel A bit mask that selects the layout optimizations
 * @param remeasureRequesterState Read during measurement so that toggling it causes a new measurement
 */
internal class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    /**
     * Reading both states inside measure subscribes this pass to them, so writing either one
     * triggers a new measurement.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        // Read only to observe the content state
        @Suppress("UNUSED_EXPRESSION")
        contentTracker.value

        // performMeasure runs before layout, and performLayout places children using the results
        // of that same call.
        with(measurer) {
            val size = performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                optimizationLevel
            )

            // Read only to observe remeasure requests
            @Suppress("UNUSED_EXPRESSION")
            remeasureRequesterState.value

            // The reported size is the one computed by performMeasure for the given constraints.
            return layout(size.width, size.height) {
                performLayout(measurables)
            }
        }
    }
}
