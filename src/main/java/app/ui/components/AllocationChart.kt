/*
 * Draws a ring-shaped allocation chart. Each item's currentHoldingPercent becomes an arc of the
 * ring, and the arcs are laid end to end from angle 0, followed by a gray arc for whatever share
 * remains below 100 percent. Slice colors come from sliceColor, which picks by theme and item
 * name. Radial lines drawn with a destination-out blend then cut thin gaps at every slice
 * boundary, and this works only because the canvas layer is composited offscreen. A preview
 * composable feeds sample items that total 100 percent.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.main.AccountTypes
import ui.investments.AllocationModels
import runtime.strings.StringDecoder
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun AllocationChart(
    modifier: Modifier = Modifier,
    allocations: List<AllocationModels.AllocationItem>,
    strokeWidth: Dp = 24.dp,
    divider: Dp = 4.dp
) {
    val isDarkTheme = isSystemInDarkTheme()

    // Holds one Animatable per item with the slice's sweep in degrees, keyed on allocations so a
    // new list rebuilds them; for example 30 percent gives 30 / 100 * 360 = 108 degrees.
    val currentSweep = remember(allocations) {
        allocations.map { Animatable(it.currentHoldingPercent.toFloat() / 100 * 360) }
    }

    val totalPercent = allocations.sumOf { it.currentHoldingPercent }
    // Share not covered by any item; when the items sum to 100 this is 0 and the remainder arc has
    // no sweep.
    val unallocatedPercent = 100.0 - totalPercent

    Canvas(
        modifier = modifier
            .aspectRatio(1f)
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    ) {
        // Arcs are inset by half the stroke width so the thick stroke stays inside the square
        // bounds.
        val radius = size.minDimension / 2
        var startAngle = 0f

        // Draw allocation slices
        currentSweep.forEachIndexed { i, sweep ->
            drawArc(
                color = sliceColor(allocations[i], isDarkTheme),
                startAngle = startAngle,
                sweepAngle = sweep.value,
                useCenter = false,
                topLeft = center - Offset(radius - strokeWidth.toPx() / 2, radius - strokeWidth.toPx() / 2),
                size = size.copy(size.width - strokeWidth.toPx(), size.height - strokeWidth.toPx()),
                style = Stroke(strokeWidth.toPx())
            )
            // Each slice starts where the previous one ended; angle 0 is the three o'clock
            // position and angles grow clockwise.
            startAngle += sweep.value
        }

        // Draw the unallocated remainder as its own slice
        val unallocatedColor = if (isDarkTheme) {
            Color(0xFF474747) // dark gray for dark theme
        } else {
            Color(0xFFEEEEEE) // light gray for light theme
        }
        // Starts at the end of the last item slice, so the remainder closes the ring.
        drawArc(
            color = unallocatedColor,
            startAngle = startAngle,
            sweepAngle = unallocatedPercent.toFloat() / 100 * 360,
            useCenter = false,
            topLeft = center - Offset(radius - strokeWidth.toPx() / 2, radius - strokeWidth.toPx() / 2),
            size = size.copy(size.width - strokeWidth.toPx(), size.height - strokeWidth.toPx()),
            style = Stroke(strokeWidth.toPx())
        )

        // Draw divider lines
        var dividerAngle = 0f
        // Recomputes the boundary angles from the percentages with the same formula as the sweeps,
        // placing one line at the start of each item slice.
        allocations.forEach { asset ->
            drawLine(
                color = Color.Black,
                start = Offset(center.x, center.y),
                end = Offset(
                    center.x + radius * cos(Math.toRadians(dividerAngle.toDouble())).toFloat(),
                    center.y + radius * sin(Math.toRadians(dividerAngle.toDouble())).toFloat()
                ),
                strokeWidth = divider.toPx(),
                blendMode = BlendMode.DstOut
            )
            dividerAngle += asset.currentHoldingPercent.toFloat() / 100 * 360
        }
        // Final line at the end of the last item slice, which is also where the remainder arc
        // begins.
        drawLine(
            color = Color.Black,
            start = Offset(center.x, center.y),
            end = Offset(
                center.x + radius * cos(Math.toRadians(dividerAngle.toDouble()).toFloat()),
                center.y + radius * sin(Math.toRadians(dividerAngle.toDouble()).toFloat())
            ),
            strokeWidth = divider.toPx(),
            blendMode = BlendMode.DstOut
        )
    }
}

@Composable
fun AllocationChartPreview() {
    // Percentages 30, 30, 40 and 0 sum to 100, so the gray remainder has zero sweep; the
    // zero-percent item's divider and the final one both land at 360 degrees, the same spot as the
    // first.
    val list = listOf(
        AllocationModels.AllocationItem(StringDecoder.decode("Yos5Z"), 30.0, 5, true),
        AllocationModels.AllocationItem(StringDecoder.decode("Yos50"), 30.0, 89, true),
        AllocationModels.AllocationItem(StringDecoder.decode("Yos5Y"), 40.0, 0, true),
        AllocationModels.AllocationItem(StringDecoder.decode("Yos5o"), 0.0, 5, true)
    )
    AllocationChart(
        modifier = Modifier.aspectRatio(1f).padding(24.dp),
        allocations = list,
        strokeWidth = 64.dp
    )
}

/**
 * In dark theme the item's own color is ignored and only the asset-class name decides; in light
 * theme a non-null asset.color wins and the name mapping is the fallback. Names that match no
 * asset class get the same gray as the unallocated remainder in that theme.
 */
private fun sliceColor(asset: AllocationModels.AllocationItem, isDarkTheme: Boolean): Color {
    return if (isDarkTheme) {
        when (asset.name) {
            AccountTypes.AssetClass.STOCKS.value -> Color(0xFF8959B5)
            AccountTypes.AssetClass.BONDS.value -> Color(0xFF0070B9)
            AccountTypes.AssetClass.ALTERNATIVES.value -> Color(0xFF00AAC6)
            AccountTypes.AssetClass.OTHER.value -> Color(0xFF347954)
            else -> Color(0xFF474747)
        }
    } else {
        asset.color?.let { it } ?: when (asset.name) {
            AccountTypes.AssetClass.STOCKS.value -> Color(0xFF8959B5)
            AccountTypes.AssetClass.BONDS.value -> Color(0xFF2FA2ED)
            AccountTypes.AssetClass.ALTERNATIVES.value -> Color(0xFFB2E5ED)
            AccountTypes.AssetClass.OTHER.value -> Color(0xFF4BBF81)
            else -> Color(0xFFEEEEEE)
        }
    }
}
