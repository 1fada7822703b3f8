/*
 * Draws one full-width row of body text: a fixed leading string from StringDecoder.decode, an
 * xSmall gap, then the caller's text, both using the same gray color and bodyLarge style.
 */
package ixvora.n739h8.nZDmA2.ui.invest.guidance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.WidthSpacer
import app.ui.theme.xSmall
import runtime.strings.StringDecoder

@Composable
fun LabeledValue(text: String) {
    // Top alignment keeps the leading string level with the first line of the value when the value
    // wraps onto several lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = StringDecoder.decode("Y53A"),
            color = colorResource(R.color.enrollment_text_gray),
            style = MaterialTheme.typography.bodyLarge
        )
        WidthSpacer(xSmall)
        // The value is shown exactly as passed; any fallback for empty text is up to callers such
        // as GuidanceContent.
        Text(
            text = text,
            color = colorResource(R.color.enrollment_text_gray),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
