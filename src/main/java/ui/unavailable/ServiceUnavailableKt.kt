/*
 * Draws a static, parameterless Compose screen for when the service is unavailable. A full-width
 * column on the theme background holds a title row and a centred message below it. In the title
 * row, a decoded glyph string sits beside the localized title, and both are bold and use the error
 * colour. Two preview functions render the screen inside AppTheme, one in light mode and one in
 * dark mode. All text comes from string resources or StringDecoder, and all sizes and colours come
 * from theme values.
 */
package ui.unavailable

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.AppTheme
import app.ui.theme.iconXLarge
import app.ui.theme.small
import app.ui.theme.standard
import app.ui.theme.tyrianFontFamily
import app.ui.theme.xxLarge
import runtime.strings.StringDecoder

/**
 * The two stacked Preview annotations produce two previews, and the night uiMode selects the dark
 * resources.
 */
@Preview(name = "Service Unavailable Screen - Light Theme", showBackground = true)
@Preview(name = "Service Unavailable Screen - Dark Theme", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ServiceUnavailablePreview() {
    // The screen reads MaterialTheme colours and typography, so the preview needs AppTheme around
    // it to show the app's own values.
    AppTheme {
        ServiceUnavailableScreen()
    }
}

/**
 * Screen shown when the service is unavailable.
 */
@Composable
fun ServiceUnavailableScreen() {
    // Only the width is filled, so the column's height wraps its content. The background colour
    // therefore covers just the drawn content, which is pinned to the top.
    Column(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeightSpacer(xxLarge)
        // Title row
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This text is sized with iconXLarge and drawn in tyrianFontFamily instead of a
            // typography style. That sets it apart from the title text next to it.
            Text(
                text = StringDecoder.decode("YNAV"),
                fontSize = iconXLarge,
                color = MaterialTheme.colorScheme.error,
                fontFamily = tyrianFontFamily,
                fontWeight = FontWeight.Bold,
            )
            // The small horizontal gap separates the glyph from the title.
            WidthSpacer(small)
            Text(
                stringResource(R.string.service_unavailable_title),
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Bold
            )
        }
        HeightSpacer(standard)
        // Centre alignment only affects lines inside this Text. The message is placed in the
        // middle by the column's horizontal alignment.
        Text(
            text = stringResource(R.string.service_unavailable_message),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center
        )
    }
}
