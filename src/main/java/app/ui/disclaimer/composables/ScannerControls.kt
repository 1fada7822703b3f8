/*
 * Content of a constraint layout that draws a back icon at the start edge and a flash icon at the
 * end edge, both centred vertically. On each composition it writes the tracker state, resets the
 * scope, creates fresh references and constrains both icons. After the composition is applied, a
 * ConstraintSetSender publishes the constraints built here. Back clicks become a BackPressed
 * event. Flash clicks call onToggleTorch, and the flash icon follows state.isCameraFlashOn.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.disclaimer.composables

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import ixvora.n739h8.nZDmA2.R
import app.ui.disclaimer.composables.ProfileContract.ProfileEvent
import app.ui.disclaimer.composables.ProfileContract.ProfileViewState
import kotlinx.coroutines.channels.Channel

public class ScannerControls(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,

    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val onEvent: (ProfileEvent) -> Unit,
    private val state: ProfileViewState,
    private val onToggleTorch: () -> Unit
) : @Composable () -> Unit
{

    @Composable
    override fun invoke()
    {
        // Runs on every composition, so anything that reads contentTracker can see that this
        // content ran again.
        contentTracker.value = Unit

        // Only an Unknown source is changed to Content; a source that is already set is kept.
        if (compositionSource.value == CompositionSource.Unknown){

            compositionSource.value = CompositionSource.Content
        }

        // Clears the references and constraints left from the previous composition, so the
        // createRefs call below starts from an empty scope each time.
        scope.reset()
        // Destructuring takes the first two references that createRefs provides, one for each
        // icon.
        val (backRef, flashRef) = scope.createRefs()

        // Back icon is held to the parent's top, bottom and start, and a tap sends BackPressed
        // through onEvent.
        Icon(
            painter = painterResource(R.drawable.back_icon),
            contentDescription = stringResource(R.string.back),
            modifier = with(scope) {
                Modifier.constrainAs(
                    backRef,
                    TopBottomStartConstraints
                )
            }.clickable(
                onClick = ClickEventAction(onEvent)
            ), tint = MaterialTheme.colorScheme.onBackground
        )

        // Flash icon is held to the top, bottom and end, and a tap calls onToggleTorch directly
        // without going through onEvent.
        Icon(
            painter = painterResource(
                id = if (!state.isCameraFlashOn) {
                    R.drawable.camera_flash_off_icon
                } else {
                    R.drawable.camera_flash_on
                }
            ),
            contentDescription = stringResource(R.string.camera_flash),
            modifier = with(scope) {
                    Modifier.constrainAs(
                        flashRef,
                        TopBottomEndConstraints
                    )
                }
                .clickable(
                    onClick = onToggleTorch
                ), tint = MaterialTheme.colorScheme.onBackground
        )

        // hand the constraint set built in this composition over to the layout
        SideEffect(
            effect = ConstraintSetSender(
                scope = scope,
                start = start,
                end = end,
                channel = channel
            )
        )
    }
}
