/*
 * Renders a scrollable, left-aligned electronic delivery disclosure: a headline, two heading lines
 * and an HTML-formatted body turned into styled text, separated by small spacers, plus a
 * light-theme preview wrapping it in the app theme.
 */
package ui.enrollment.paperless

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.text.HtmlCompat
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import app.ui.common.TextFormatter

@Composable
fun ElectronicDeliveryContent() {
    // Padding comes before verticalScroll, so the inset stays fixed around the scrolling viewport
    // instead of scrolling with the content.
    Column(modifier = Modifier.padding(Dimens.large).fillMaxWidth().verticalScroll(rememberScrollState()), Arrangement.Top, Alignment.Start) {
        Text(stringResource(R.string.electronic_delivery), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.headlineSmall)

        HeightSpacer(Dimens.small)
        val enrollHelp = stringResource(R.string.terms_and_conditions)
        Text(enrollHelp, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)

        HeightSpacer(Dimens.small)
        val ofMonth = stringResource(R.string.disclosure_electronic_delivery)
        Text(ofMonth, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelLarge)

        HeightSpacer(Dimens.small)
        val monthText = stringResource(R.string.electronic_delivery_text)
        // Compact mode parses the resource's HTML into a Spanned, separating block elements with
        // single line breaks.
        val spanned = HtmlCompat.fromHtml(monthText, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Compose Text takes a String or AnnotatedString, so the Spanned is converted to keep its
        // styling.
        Text(TextFormatter.toAnnotatedString(spanned), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

        // Extra trailing space keeps the last text off the bottom edge when fully scrolled.
        HeightSpacer(Dimens.xxLarge)
    }
}

@Composable
@Preview
fun ElectronicDeliveryPreview() {
    ThemedContent(darkTheme = false, dynamicColor = false) {
        ElectronicDeliveryContent()
    }
}
