package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput

import runtime.strings.StringDecoder

/**
 * A composable that displays an [ImageBitmap] and tracks zoom and pan from multi-touch gestures.
 *
 * The zoom starts at [initialScale] and the pan offset at [initialOffset]. Pinch-to-zoom uses
 * [detectTransformGestures] to receive `pan` and `zoom` events. While zoomed in, panning accumulates
 * offsets scaled by the current zoom, and the new scale and offset are reported through [onImageScaleChange].
 *
 * Gestures update the scale within the `0.5..5.0` range. When the scale is at or below `1.0`,
 * offsets reset. The composable fills the available size and clips to bounds.
 *
 * @param bitmap The image to render.
 * @param initialScale The initial zoom scale of the image.
 * @param initialOffset The initial pan offset of the image.
 * @param modifier Modifier for this composable.
 * @param onImageScaleChange Callback with the new `(scale, offset)` when a transform gesture occurs.
 */
@Composable
fun ZoomableImage(
    bitmap: ImageBitmap,
    initialScale: Float,
    initialOffset: Offset,
    modifier: Modifier,
    onImageScaleChange: (Float, Offset) -> Unit
) {
    // State is seeded from the initial values only on first composition; later changes to
    // initialScale or initialOffset are not picked up.
    var zoom by remember { mutableFloatStateOf(initialScale) }
    var offsetX by remember { mutableFloatStateOf(initialOffset.x) }
    var offsetY by remember { mutableFloatStateOf(initialOffset.y) }

    Image(
        bitmap = bitmap,
        contentDescription = StringDecoder.decode("Yos6Y"),
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .clipToBounds()
            .pointerInput(Unit) {
                // The pointerInput key is Unit, so this handler is installed once and reads zoom
                // and offsets through state rather than captured values.
                detectTransformGestures { _, pan, gestureZoom, _ ->
                    zoom = (zoom * gestureZoom).coerceIn(0.5f, 5f)
                    // At 1.0 or below the image is not larger than its bounds, so the pan offset
                    // is cleared instead of accumulated.
                    if (zoom <= 1) {
                        offsetX = 0f
                        offsetY = 0f
                    } else {
                        // Pan is multiplied by the already updated zoom; at zoom 2.0 a 10px drag
                        // moves the offset by 20.
                        offsetX += pan.x * zoom
                        offsetY += pan.y * zoom
                    }
                    // Called on every gesture event, including ones that leave the scale clamped
                    // at 0.5 or 5.0.
                    onImageScaleChange(zoom, Offset(offsetX, offsetY))
                }
            }
    )
}
