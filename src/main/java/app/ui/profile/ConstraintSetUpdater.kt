/*
 * Takes a RawConstraintSet built from the layout scope's current container and decides where it
 * goes. The first time, when no begin or animate set exists, it seeds both states. Afterwards it
 * hands each new set to the channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.profile

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetUpdater(
    scope: ConstraintLayoutScope,
    beginConstraintSet: MutableState<RawConstraintSet?>,
    animateToConstraintSet: MutableState<RawConstraintSet?>,
    constraintSetChannel: Channel<RawConstraintSet>,
) : () -> Unit {
    private val currentScope = scope
    private val beginConstraintSet = beginConstraintSet
    private val animateToConstraintSet = animateToConstraintSet
    private val channel = constraintSetChannel

    override fun invoke() {
        val updatedRawConstraintSet = RawConstraintSet(
            currentScope.containerObject.clone()
        )
        // If only one of the two states is non-null, the else branch still runs and overwrites
        // both. trySend does not suspend, and its result is not checked.
        if (beginConstraintSet.value != null && animateToConstraintSet.value != null) {
            // Both sets exist: pass the new one on through the channel
            channel.trySend(updatedRawConstraintSet)
        } else {
            // No set yet: use the new one as both start and end
            beginConstraintSet.value = updatedRawConstraintSet
            // Both states end up holding the same instance. The next call then sees two non-null
            // values and takes the channel branch.
            animateToConstraintSet.value = beginConstraintSet.value
        }
    }
}
