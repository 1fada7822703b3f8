/*
 * Snapshots the constraints of a ConstraintLayoutScope each time it is invoked. The first snapshot
 * seeds both the start and end states, and every later one goes to the channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Stores the first constraint set as both start and end; later sets are sent to the channel.
 */
class ConstraintSetSender(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        update()
    }

    private fun update() {
        // Cloning detaches the snapshot, so resetting and rebuilding the scope on the next
        // composition leaves it unchanged.
        val set = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = set
            // Start and end hold the very same object until a later snapshot replaces them.
            end.value = start.value
        } else {
            // trySend never suspends, so it works from this plain callback.
            channel.trySend(set)
        }
    }
}
