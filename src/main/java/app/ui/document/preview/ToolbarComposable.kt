/*
 * Builds a preview toolbar as ConstraintLayout content. A top bar titled with the back string sits
 * on the parent's start edge, and an optional rotate icon and an optional share label sit on its
 * end edge. Each run marks the tracker and source states, resets the scope and rebuilds refs and
 * constraints. A side effect then snapshots the constraints: the first snapshot seeds the start
 * and end states, and later ones go to the channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.ui.document.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import ixvora.n739h8.nZDmA2.R
import app.ui.components.TopBar
import app.ui.theme.AppTypography

import runtime.strings.StringDecoder

import kotlinx.coroutines.channels.Channel

class ToolbarComposable(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val onBack: () -> Unit,
    private val isRotateAllowed: Boolean,
    private val onRotate: () -> Unit,
    private val isPdf: Boolean,
    private val onShare: () -> Unit
): @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content; any other value is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The scope is reset before createRefs, so each pass builds its references and constraints
        // anew rather than adding to the last pass.
        scope.reset()
        with(scope) {
            val (topBar, controls) = createRefs()
            TopBar(
                modifier = Modifier.constrainAs(topBar) {
                    // Inside constrainAs, start and end resolve to the constrain scope's anchors,
                    // not to this class's start and end state fields.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                title = stringResource(R.string.back),
                onBackClick = {
                    onBack()
                }
            )
            // The rotate icon appears only when allowed. It is 36dp, clickable, pinned to the
            // parent's end and centred vertically, and its 14dp end padding is applied before the
            // constraint.
            if (isRotateAllowed) {
                Icon(
                    painter = painterResource(R.drawable.image_zoom_reset_icon),
                    contentDescription = stringResource(R.string.rotate),
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 14.dp,
                            bottom = 0.dp
                        )
                        .constrainAs(controls) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .size(36.dp)
                        .clickable(onClick = {
                            onRotate()
                        })
                )
            }
            // For PDFs, a share label built from a decoded string takes the same end-edge spot in
            // the onSurfaceVariant colour and calls onShare when clicked.
            if (isPdf) {
                Text(
                    text = StringDecoder.decode("YNOa"),
                    fontFamily = AppTypography.getTyrianFontFamily(),
                    fontSize = MaterialTheme.typography.headlineSmall.fontSize,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 14.dp,
                        bottom = 0.dp
                    ).constrainAs(controls) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }.clickable(onClick = {
                        onShare()
                    }),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // Seeds both states on the first pass, afterwards sends each new constraint set through the channel
        SideEffect {
            // Each pass wraps a clone of the scope's container object in a new RawConstraintSet.
            val updatedConstraintSet = RawConstraintSet(scope.containerObject.clone())
            // Both states are null until the first pass seeds them, so only later passes send, and
            // trySend returns without suspending.
            if (start.value != null && end.value != null) {
                channel.trySend(updatedConstraintSet)
            } else {
                start.value = updatedConstraintSet
                // End receives the very same instance as start, so after seeding both hold one
                // set.
                end.value = start.value
            }
        }
    }
}
