/*
 * Draws a bold headline title above a full-width linear progress bar, with vertical spacing
 * before, between and after them.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.Dimens

@Composable
fun TitledProgressBar(
    title: String,
    progress: Float,
) {
    // A leading standard gap separates the title from whatever precedes it.
    HeightSpacer(Dimens.standard)
    // The full-width Row keeps the title start-aligned.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
        )
    }

    HeightSpacer(Dimens.medium)

    // The progress fraction fills that share of the width, so 0.25 fills a quarter. The empty
    // stop-indicator lambda draws no end mark.
    LinearProgressIndicator(
        progress = { progress },
        modifier = Modifier
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceTint,
        trackColor = MaterialTheme.colorScheme.outlineVariant,
        // A negative gap lets the filled part overlap the track
        gapSize = -Dimens.xxSmall,
        drawStopIndicator = { },
    )

    // A trailing medium gap separates the bar from content placed after it.
    HeightSpacer(Dimens.medium)
}
