package app.client.main.ui.profile.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.ui.theme.ColorPalette
import app.ui.theme.Dimens
import timber.log.Timber

// Written from the profile editor's pieces in ProfileScreenKt.kt: its rows, its link text, the
// colour, phone text and log calls they make.

/** The look of an editor row. */
data class DimenData(val textColor: Color)

/** The editor's colours. */
object Colors {
    val colorPrimary: Color get() = ColorPalette.getLightPrimary()
}

/** A phone number as sent: [prefix] (the country code) before [value]. */
fun stringResourceMe(value: String, prefix: String): String = prefix + value

/** Logs [message] with what [response] came to. */
fun Dimens.logResponse(message: String, response: Any?) = Timber.d("%s%s", message, response)

/**
 * A row of the editor: [label] over [value]. An [editable] row opens its editor ([updateProfileData]) when
 * tapped, and a tap on the value selects it ([valueToSelect]); a [summaryText] row shows its value as a
 * summary line, on two lines when [isMultiLineValueTwo].
 */
@Composable
fun ProfileInfoRow(
    label: String,
    value: String,
    labelColor: Color,
    editable: Boolean,
    summaryText: Boolean,
    updateProfileData: () -> Unit,
    profileDataRow: DimenData,
    valueToSelect: () -> Unit,
    isMultiLineValueTwo: Boolean,
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .clickable(enabled = editable, onClick = updateProfileData)
        .padding(horizontal = Dimens.standard, vertical = Dimens.small)
) {
    if (label.isNotEmpty()) Text(text = label, color = labelColor, style = MaterialTheme.typography.labelMedium)
    Text(
        text = value,
        color = profileDataRow.textColor,
        style = if (summaryText) MaterialTheme.typography.bodySmall else MaterialTheme.typography.bodyLarge,
        maxLines = if (isMultiLineValueTwo) 2 else 1,
        modifier = Modifier.clickable(onClick = valueToSelect),
    )
}

/**
 * [fullText] with each key of [hyperLinks] found in it drawn as a link; a tap on one calls [onClick] with
 * the link's text and its tag (the map's value).
 */
@Composable
fun HyperlinkText(
    fullText: String,
    hyperLinks: Map<String, String>,
    linkTextColor: Color,
    linkTextFontWeight: FontWeight,
    linkTextDecoration: TextDecoration,
    modifier: Modifier = Modifier,
    onClick: (linkText: String, tag: String) -> Boolean,
) {
    val linkStyles = TextLinkStyles(
        SpanStyle(color = linkTextColor, fontWeight = linkTextFontWeight, textDecoration = linkTextDecoration)
    )
    val text = buildAnnotatedString {
        append(fullText)
        hyperLinks.forEach { (linkText, tag) ->
            val start = fullText.indexOf(linkText)
            if (linkText.isNotEmpty() && start >= 0) {
                addLink(LinkAnnotation.Clickable(tag, linkStyles) { onClick(linkText, tag) }, start, start + linkText.length)
            }
        }
    }
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.bodyMedium)
}
