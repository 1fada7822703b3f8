package app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

private val SCROLL_ANIMATION_KEY = StringDecoder.decode("Yosnf")

/**
 * Composable that syncs a specified [ScrollState] with a spacer's Y-position in its parent layout.
 *
 * @param state The [ScrollState] to be updated based on the spacer's Y-position.
 * @param key An optional key for managing the `LaunchedEffect` block (defaults to `null`).
 */
@Composable
fun syncScrollPosition(
	state: ScrollState,
	key: Any? = null
) {
	val coroutineScope = rememberCoroutineScope()
	// Starts at 0 and survives recomposition, so one layout pass is enough to keep the target.
	val scrollYPosition = remember { mutableFloatStateOf(0F) }
	
	Spacer(
		modifier	= Modifier.onGloballyPositioned {coordinates ->
			updateScrollYFromCoordinates(
					scrollYPosition	= scrollYPosition,
					coordinates		= coordinates
			)
		}
	)
	
	// Without a caller key the effect key is a fixed decoded string, so the scroll runs once per
	// composition entry and is not repeated on recomposition.
	LaunchedEffect(key ?: StringDecoder.decode("YosnD")) {
		coroutineScope.launch { 
			// One frame is awaited so that layout has reported the spacer's offset before it is read.
			withFrameNanos { }
			state.animateScrollTo(scrollYPosition.getScrollYValue().roundToInt())
		}
	}
}

private fun updateScrollYFromCoordinates(
   scrollYPosition: MutableFloatState,
   coordinates: LayoutCoordinates
) {
	// The spacer's Y offset in its parent becomes the scroll target, so the spacer marks the point
	// to scroll to.
	scrollYPosition.setScrollY(coordinates.positionInParent().y)
}

private fun MutableFloatState.getScrollYValue() = floatValue

private fun MutableFloatState.setScrollY(
	newScrollY: Float
) {
	this.floatValue = newScrollY
}
