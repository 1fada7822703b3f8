@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package ui.dependents

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import app.ui.theme.Dimens
import kotlinx.coroutines.channels.Channel

/**
 * Content block of the dependent's constraint layout that records the constraint set after each composition
 *
 * @param contentTracker Written on every run so that measurement observes content changes
 * @param compositionSource Marked as [CompositionSource.Content] when still unknown
 * @param scope The [ConstraintLayoutScope] where the children are constrained
 * @param channel Receives the constraint sets once [start] and [end] are set
 * @param start Holds the first recorded constraint set
 * @param end Holds the first recorded constraint set as well
 */
internal class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
            private val memberInfo: DependentsUiModels.DependentInfo,
            private val onEvent: (AddDependentEvent) -> Unit,
            private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writing the tracker here makes any measure pass that read it run again after this
        // content recomposes.
        contentTracker.value = Unit
        // Only an unknown source is marked; a source already set elsewhere is left unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears the refs and helpers from the previous run so createRefs below starts from an
        // empty scope.
        scope.reset()

        with(scope) {
            // Seven refs are taken in one call; ref2 is the spacer and is shared by Firstname and
            // ContactDetails as an anchor.
            val (ref1, ref2, ref3, ref4, ref5,ref6,ref7) = createRefs()
            AccountInfo(memberInfo, onEvent, scope, ref1)
            Firstname(memberInfo, scope, ref3, ref2, ref4, context)
            Spacer(
                 Modifier
                     .height(88.dp)
                     .width(Dimens.xxSmall)
                     .padding(
                         start = Dimens.standard,
                         top = Dimens.xxSmall
                     )
                     .background(Color.Gray)
                     .constrainAs(ref2) {
                         // The spacer sits below the account info, is pinned to the parent bottom
                         // and follows the first name block's end.
                         top.linkTo(anchor = ref1.bottom)
                         bottom.linkTo(anchor = parent.bottom)
                         start.linkTo(anchor = ref3.end)

                     }
            )

            ContactDetails(memberInfo, scope, ref5, ref6, ref2, ref7)
        }

        // Runs after each successful composition: the first set fills start and end,
        // later sets are sent through the channel
        SideEffect {
            // The container object is cloned so later resets of the scope cannot change a set
            // already stored or sent.
            val constraintSet = RawConstraintSet(scope.containerObject.clone())

            // Until both states hold a set, the first set fills both, so start and end begin
            // equal.
            if (start.value == null || end.value == null) {
                start.value = constraintSet
                end.value = start.value
            } else {
                // trySend never suspends inside the side effect; if the channel cannot take the
                // set, that set is dropped.
                channel.trySend(constraintSet)
            }
        }
    }
}
