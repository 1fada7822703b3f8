/*
 * Turns a fixed set of chart inputs into a Compose draw lambda: each call forwards the stored
 * values, plus the DrawScope it receives, to drawChart.
 */
package app.ui.components

import android.graphics.PointF

import androidx.compose.ui.graphics.drawscope.DrawScope

class ChartDrawAction(
    private val xValues: List<Float>,
    private val yLabels: List<Float>,
    private val points: List<Float>,
    private val coordinates: MutableList<PointF>,
    private val verticalStep: Float,
    private val curveControlsStart: MutableList<PointF>,
    private val curveControlsEnd: MutableList<PointF>,
    private val overallReturn: Double,
    private val isDarkTheme: Boolean,
    private val showGuides: Boolean,
) : (DrawScope) -> Unit {
    /**
     * Runs on each draw pass; the mutable lists are passed by reference, so drawChart refills them
     * in place.
     */
    override fun invoke(drawScope: DrawScope) {
        drawChart(
            xValues,
            yLabels,
            points,
            coordinates,
            verticalStep,
            curveControlsStart,
            curveControlsEnd,
            overallReturn,
            isDarkTheme,
            showGuides,
            drawScope
        )
    }
}
