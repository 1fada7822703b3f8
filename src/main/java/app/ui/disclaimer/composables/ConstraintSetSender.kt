/*
 * Takes a snapshot of the layout scope's current constraints as a RawConstraintSet and publishes
 * it. The first snapshot fills both the start and end states. Any later snapshot goes through the
 * channel instead, and the stored pair is left unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.disclaimer.composables

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

public class ConstraintSetSender(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit
{
    public override fun invoke()
    {
        val state = RawConstraintSet(scope.containerObject.clone())

        if (start.value == null || end.value == null)
        {
            start.value = state
            end.value = state
        }

        else
        {
            // trySend does not suspend, and its result is not checked, so a failed send is not
            // retried.
            channel.trySend(state)
        }
    }
}
