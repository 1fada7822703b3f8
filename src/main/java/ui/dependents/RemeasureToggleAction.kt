@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package ui.dependents

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Toggles the [remeasureRequesterState] and marks the [constraintSet] as known dirty
 *
 * @param remeasureRequesterState The state that is toggled to request a new measurement
 * @param constraintSet The constraint set that is marked as known dirty
 */
internal class RemeasureToggleAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    /**
     * Flipping the boolean always changes the value, so every call invalidates a measure pass that
     * read it, even when the same request repeats.
     */
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        // Marking the set dirty makes the next measurement rebuild it instead of reusing the
        // cached one.
        constraintSet.knownDirty = true
    }
}
