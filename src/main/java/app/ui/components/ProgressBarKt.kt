/*
 * Shows an indeterminate horizontal progress bar at the top-start of a column that fills its
 * parent. No progress value is passed, so the bar only signals that work is ongoing. Size and
 * colors come from the app's dimensions, a color resource and the theme's outline variant.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * A [Composable] that represents a progress bar.
 */
@Composable
fun ProgressBar() {
    // With fillMaxSize the column takes all the space it is given. Top arrangement and start
    // alignment keep the bar at the upper edge rather than centered.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Dimens.xxSmall, vertical = Dimens.xSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The corner radius and the height share the same dimension, so the clip rounds both ends
        // fully. The gap size is that dimension negated.
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.xxSmall)
                .clip(RoundedCornerShape(Dimens.xxSmall)),
            color = colorResource(R.color.investments_stocks_asset_color),
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            strokeCap = StrokeCap.Round,
            gapSize = -Dimens.xxSmall,
        )
    }
}

/**
 * Wraps the bar in AppTheme so the theme colors used for the track resolve.
 */
@Preview
@Composable
fun ProgressBarPreview() {
    AppTheme {
        ProgressBar()
    }
}
