/*
 * Renders an investment line chart with Compose: InvestmentsChart adds a background and a content
 * description, then hosts a private Canvas composable that creates point buffers and remembers a
 * ChartDrawAction as its draw lambda. On each draw, drawChart scales points to canvas coordinates
 * through computeCoordinates, fills the area beneath the line and strokes the line, with colours
 * picked by the sign of overallReturn and the theme. Two guide lines are added when showGuides is
 * true.
 */
package app.ui.components

import android.graphics.PointF

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme

/**
 * The isDarkTheme argument is passed into the Canvas parameter named showGuides, while Canvas
 * reads the theme for colours from the system setting.
 */
@Composable
fun InvestmentsChart(
    modifier: Modifier,
    xValues: List<Float>,
    yLabels: List<Float>,
    points: List<Float>,
    verticalStep: Float,
    overallReturn: Double,
    isDarkTheme: Boolean,
) {
    // stringResource works only in composable code, so it is read here and captured by the
    // semantics lambda.
    val description = stringResource(R.string.investments_graph)
    val semantics = modifier
        .background(MaterialTheme.colorScheme.background)
        .semantics {
            contentDescription = description
        }

    Box(
        modifier = semantics
    ) {
        Canvas(
            xValues,
            yLabels,
            points,
            verticalStep,
            overallReturn,
            isDarkTheme
            )
    }
}

@Composable
private fun Canvas(
    xValues: List<Float>,
    yLabels: List<Float>,
    points: List<Float>,
    verticalStep: Float,
    overallReturn: Double,
    showGuides: Boolean
) {
    val isDarkTheme = isSystemInDarkTheme()

    // Fresh buffers on every composition; they are filled while drawing
    val curveControlsStart = mutableListOf<PointF>()
    val curveControlsEnd = mutableListOf<PointF>()
    val coordinates = mutableListOf<PointF>()

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceVariant),
        onDraw = remember(
            xValues, yLabels, points, coordinates, verticalStep,
            curveControlsStart, curveControlsEnd, overallReturn, isDarkTheme, showGuides
        ) {
            ChartDrawAction(
                xValues, yLabels, points, coordinates, verticalStep, curveControlsStart,
                curveControlsEnd, overallReturn, isDarkTheme, showGuides
            )
        }
    )
}

/**
 * Draws one frame; points must not be empty, since coordinates.first() throws on an empty list,
 * and xValues must be at least as long as points.
 */
internal fun drawChart(
    xValues: List<Float>,
    yLabels: List<Float>,
    points: List<Float>,
    coordinates: MutableList<PointF>,
    verticalStep: Float,
    curveControlsStart: MutableList<PointF>,
    curveControlsEnd: MutableList<PointF>,
    overallReturn: Double,
    isDarkTheme: Boolean,
    showGuides: Boolean,
    drawScope: DrawScope
) {
     val drawPath = Path()

        // Horizontal pixels per x unit: 7 xValues on a 600px width give 600 / 6 = 100px, so x
        // value 6 lands on the right edge.
        val xAxisSpace = drawScope.size.width / (xValues.size - 1)
        // Vertical pixels per label step: 7 yLabels on a 120px height give 20px.
        val yAxisSpace = drawScope.size.height / (yLabels.size - 1)

        /**
         * Map every point to its position on the canvas
         */
        computeCoordinates(
            points,
            coordinates,
            xValues,
            xAxisSpace,
            yAxisSpace,
            verticalStep,
            drawScope.size
        )

        /**
         * Control points between each pair of neighbouring coordinates
         */
        for (i in 1 until coordinates.size) {
            // Point halfway between the current point and its previous point
            curveControlsStart.add(
                PointF(
                    (coordinates[i].x + coordinates[i - 1].x) / 2,
                    coordinates[i - 1].y
                )
            )
            // Each neighbouring pair adds one entry to each list, at the pair's mid x and the
            // earlier point's y; this function does not read these lists again.
            curveControlsEnd.add(
                PointF(
                    (coordinates[i].x + coordinates[i - 1].x) / 2,
                    coordinates[i - 1].y
                )
            )
        }

        /*
        Connect the coordinates with straight lines
         */
        drawPath.apply {
            // Reset any previous drawing
            reset()
            moveTo(coordinates.first().x, coordinates.first().y) // start with initial point

            // Index 0 repeats the moveTo point as a zero-length segment, then the points are
            // traced in list order.
            for (i in 0 until coordinates.size) {
                lineTo(coordinates[i].x, coordinates[i].y)
            }

            // Copy of the line, closed along the bottom edge to fill the area under the curve
            val brush = android.graphics.Path(this.asAndroidPath())
                .asComposePath()

            // The fill uses a copy so that closing it along the bottom does not change drawPath,
            // which is stroked later as an open line.
            drawScope.drawPath(
                brush.apply {
                    // Drops to the bottom edge at the last x value's position, e.g. 6 × 100 =
                    // 600px, then runs to the left edge; close returns to the first point.
                    lineTo(xValues.last() * xAxisSpace, drawScope.size.height)
                    lineTo(0f, drawScope.size.height)
                    close()
                },
                color = fillColor(overallReturn, isDarkTheme)
            )
        }

        /**
         * Horizontal guide line across the middle of the chart
         */
        val midValueXLine = Path().apply {
            reset()
            // Half the canvas height, e.g. 60px on a 120px canvas, whatever the data range.
            moveTo(0f, drawScope.size.height / 2)

            lineTo(drawScope.size.width, drawScope.size.height / 2)
        }

        if (showGuides)
        drawScope.drawPath(
            midValueXLine,
            color = Color(if (isDarkTheme) 0xFF1F1F1F else 0xFFFFFFFF),
            style = Stroke(width = 2f, cap = StrokeCap.Square)
        )

        // Draw the line through the coordinates
        drawScope.drawPath(
            drawPath,
            color = lineColor(overallReturn, isDarkTheme),
            style = Stroke(width = 5f, cap = StrokeCap.Square)
        )

        // With no moveTo after reset the path starts at the origin, so it runs along the top edge
        // from left corner to right, and close returns to the origin.
        val leftXLine = Path().apply {
            reset()
            lineTo(drawScope.size.width, 0f)
            close()
        }

        /**
         * Dashed guide line along the top edge
         */
        if (showGuides)
        // Dashes of 10px on and 15px off, drawn last so they sit above the line.
        drawScope.drawPath(
            leftXLine,
            color = Color(if (isDarkTheme) 0xFF474747 else 0xFFDCDCDC),
            style = Stroke(
                width = 2f,
                cap = StrokeCap.Square,
                pathEffect = PathEffect.dashPathEffect(
                    intervals = floatArrayOf(10f, 15f),
                    phase = 0f
                )
            )
        )
}

/**
 * Positive, negative and zero returns each pick their own colour pair, the first of each pair for
 * dark theme; NaN fails both comparisons and takes the zero pair.
 */
private fun lineColor(overallReturn: Double, isDarkTheme: Boolean): Color {
    return if (overallReturn > 0)
        Color(if (isDarkTheme) 0xFF347954 else 0xFF4BBF81)
    else if (overallReturn < 0)
        Color(if (isDarkTheme) 0xFFD80443 else 0xFFFF3370)
    else
        Color(if (isDarkTheme) 0xFF6C6C6C else 0xFFAFAFAF)
}

/**
 * Same sign and theme branches as lineColor, so fill and line stay matched in each case.
 */
private fun fillColor(overallReturn: Double, isDarkTheme: Boolean): Color {
    return if (overallReturn > 0)
        Color(if (isDarkTheme) 0xFF163926 else 0xFFDFEBE5)
    else if (overallReturn < 0)
        Color(if (isDarkTheme) 0xFF3D0B1A else 0xFFF7D5DF)
    else
        Color(if (isDarkTheme) 0xFF292929 else 0xFFEEEEEE)
}

/**
 * Points and verticalStep are random, so each preview render shows a different curve.
 */
@Preview
@Composable
fun InvestmentsChartPreview() {
    AppTheme {
        InvestmentsChart(
            modifier = Modifier.height(120.dp),
            xValues = List(7) {
                it.toFloat()
            },
            yLabels = List(7) {
                it.toFloat()
            },
            points = List(7) {
                (1..7).random().toFloat()
            },
            verticalStep = List(7) {
                (1..7).random().toFloat()
            }.max(),
            overallReturn = 1.0,
            isDarkTheme = false
        )
    }
}

/**
 * Rebuilds coordinates, one per point: x is the x value times xAxisSpace, y rises from the bottom
 * by points[i] / verticalStep steps, e.g. point 6, verticalStep 3, yAxisSpace 20, height 120 give
 * 120 − 2 × 20 = 80.
 */
private fun computeCoordinates(
    points: List<Float>,
    coordinates: MutableList<PointF>,
    xValues: List<Float>,
    xAxisSpace: Float,
    yAxisSpace: Float,
    verticalStep: Float,
    size: Size
) {
    coordinates.clear()
    points.indices.forEach { i ->
        coordinates.add(
            PointF(
                xValues[i] * xAxisSpace, size.height - (points[i] / verticalStep) * yAxisSpace
            )
        )
    }
}
