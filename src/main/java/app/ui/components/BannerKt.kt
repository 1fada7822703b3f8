/*
 * Renders a full-width outlined banner whose glyph, description and colours depend on an IconType.
 * Banner maps the type to a BannerContent plus text and border colours, then hands them to
 * BannerBody. BannerBody lays out the glyph through BannerIcon, the message, an optional action
 * label and an optional dismiss glyph through DismissButton. The size and weight flags travel
 * inside BannerContent, so the icon, the message text and the dismiss glyph all read the same
 * values. Screen readers treat the whole banner as one accessibility node.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

import runtime.strings.StringDecoder

// Picks the icon glyph, its description and the colours for each banner type.
@Composable fun Banner(iconType: IconType, message: AnnotatedString, modifier: Modifier = Modifier, showDismissIcon: Boolean = false, useLargerSize: Boolean = false, useW500FontWeight: Boolean = false, onClick: () -> Unit = {}, onDismiss: () -> Unit = {}, textButtonState: TextButtonState? = null) {
    // Each branch passes the same message and flags; only the glyph string, the description
    // resource and the colours differ. Only INFO and DOCUMENT forward onClick, and only
    // ERROR_EXCLAMATION_ICON forwards textButtonState, so for any other type a passed onClick or
    // textButtonState has no effect.
    return when (iconType) {
        IconType.SUCCESS -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXR"), stringResource(R.string.success), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.secondaryContainer, borderColor = MaterialTheme.colorScheme.secondaryContainer, onDismiss = onDismiss)
        IconType.ERROR_EXCLAMATION_ICON -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXv"), stringResource(R.string.error), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.error, borderColor = MaterialTheme.colorScheme.error, onDismiss = onDismiss, textButtonState = textButtonState)
        IconType.ERROR_LOCK_ICON -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXH"), stringResource(R.string.error_locked), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.error, borderColor = MaterialTheme.colorScheme.error, onDismiss = onDismiss)
        IconType.INFO -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXl"), stringResource(R.string.info), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.tertiary, borderColor = MaterialTheme.colorScheme.tertiary, onClick = onClick, onDismiss = onDismiss)
        // WARN takes both colours from colour resources, so it follows those values rather than
        // the MaterialTheme colour scheme.
        IconType.WARN -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXC"), stringResource(R.string.warning), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = colorResource(R.color.warn_banner_text_color), borderColor = colorResource(R.color.warn_banner_outline_color), onDismiss = onDismiss)
        // ALARM pairs the theme's secondary colour for text with a resource colour for the
        // outline, so its border and text can differ, unlike the single-colour types.
        IconType.ALARM -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXG"), stringResource(R.string.notification), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.secondary, borderColor = colorResource(R.color.alarm_banner_outline_color), onDismiss = onDismiss)
        // QUESTION reuses INFO's description and colours, so it differs from INFO only in its
        // glyph and in ignoring onClick.
        IconType.QUESTION -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXT"), stringResource(R.string.info), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.tertiary, borderColor = MaterialTheme.colorScheme.tertiary, onDismiss = onDismiss)
        // BAN shares the locked-error description and error colours with ERROR_LOCK_ICON; only the
        // glyph differs.
        IconType.BAN -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXc"), stringResource(R.string.error_locked), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.error, borderColor = MaterialTheme.colorScheme.error, onDismiss = onDismiss)
        IconType.DOCUMENT -> BannerBody(modifier = modifier, content = BannerContent(StringDecoder.decode("YosXI"), stringResource(R.string.monthly_statements), message, useLargerSize, useW500FontWeight, showDismissIcon), textColor = MaterialTheme.colorScheme.tertiary, borderColor = MaterialTheme.colorScheme.tertiary, onClick = onClick, onDismiss = onDismiss)
    }
}

@Composable private fun BannerBody(modifier: Modifier, content: BannerContent, textColor: Color, borderColor: Color, onClick: () -> Unit = {}, onDismiss: () -> Unit = {}, textButtonState: TextButtonState? = null) {
    // mergeDescendants = true makes the glyph, message, action label and dismiss glyph one
    // accessibility node. The End arrangement has no visible effect because the child Box fills
    // the width.
    Row(modifier = modifier.semantics(mergeDescendants = true){}.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
        // Only an outline is drawn; no background or clip is set, so whatever sits behind the
        // banner shows through inside the rounded border.
        Box(modifier = Modifier.fillMaxWidth().border(BorderStroke(Dimens.line, borderColor), RoundedCornerShape(Dimens.small))) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // clickable is always applied, even when onClick is the default no-op, so the row
                // still takes focus and shows press feedback for every type.
                Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    BannerIcon(content = content, color = textColor)
                    // weight(1f) gives the text column all width left after the icon and the
                    // optional dismiss glyph, so a long message wraps instead of pushing the
                    // dismiss glyph out.
                    Column(modifier = Modifier.weight(1f).padding(top = Dimens.medium, end = Dimens.standard, bottom = Dimens.medium)) {
                        // Checked in order, useLargerSize wins: with both flags true the text is
                        // Bold, not W500; with both false it is Normal.
                        Text(text = content.message, color = textColor, fontWeight = when {
                            content.useLargerSize -> FontWeight.Bold
                            content.useW500FontWeight -> FontWeight.W500
                            else -> FontWeight.Normal
                        }, style = when {
                            // The same flag picks the style, titleLarge for larger banners and
                            // labelLarge otherwise; the fontWeight passed above overrides the
                            // style's own weight.
                            content.useLargerSize -> MaterialTheme.typography.titleLarge
                            else -> MaterialTheme.typography.labelLarge
                        })
                        // When textButtonState is null nothing is added; otherwise ActionLabel
                        // sits below the message between two small spacers, using the state's
                        // text, colour and event.
                        textButtonState?.let {
                            HeightSpacer(height = Dimens.small)
                            ActionLabel(text = textButtonState.text, textColor = textButtonState.colorResource, onClick = textButtonState.simpleTextButtonEvent)
                            HeightSpacer(height = Dimens.small)
                        }
                    }
                    // Every type shows the glyph when showDismissIcon is true, and tapping it
                    // runs the onDismiss passed to Banner.
                    if (content.showDismissIcon) {
                        // The dismiss glyph reuses the banner's icon description, so it is
                        // announced with the same label as the type glyph rather than one of its
                        // own.
                        DismissButton(useLargerSize = content.useLargerSize, contentDescription = content.iconContentDescription, onDismiss = onDismiss, textColor = textColor)
                    }
                }
            }
        }
    }
}

@Composable fun BannerIcon(content: BannerContent, color: Color) {
    // iconStandard for larger banners, iconSmall otherwise; DismissButton picks its size the same
    // way so both glyphs match.
    var h = when {
        content.useLargerSize -> Dimens.iconStandard
        else -> Dimens.iconSmall
    }
    // The glyph is drawn as text in the icon font, so its size is a font size. This node sets its
    // own description, but the merging Row above still folds it into the banner's node.
    Text(text = content.iconRes, modifier = Modifier.semantics(mergeDescendants = false){ contentDescription = content.iconContentDescription }.padding(start = Dimens.standard, top = Dimens.medium, end = Dimens.medium), color = color, fontSize = h, fontFamily = AppTypography.iconFontFamily)
}

@Composable fun DismissButton(useLargerSize: Boolean, contentDescription: String, onDismiss: () -> Unit, textColor: Color) {
    var h = when {
        useLargerSize -> Dimens.iconStandard
        else -> Dimens.iconSmall
    }
    // padding comes before clickable, so only the glyph area inside the padding reacts to taps,
    // not the padded margin around it.
    Text(text = StringDecoder.decode("YosXE"), modifier = Modifier.semantics(mergeDescendants = false){ this.contentDescription = contentDescription }.padding(Dimens.mediumSmall).clickable(onClick = onDismiss), color = textColor, fontSize = h, fontFamily = AppTypography.iconFontFamily)
}

@Preview @Composable fun BannerPreview() {
    ThemedContent {
        // With default flags the preview shows INFO colours, Normal-weight labelLarge text, no
        // dismiss glyph and a no-op click.
        Banner(iconType = IconType.INFO, message = AnnotatedString("Preview"))
    }
}
