package app.ui.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.ColorScheme

// The Dimens tokens and fonts that screens import by name rather than read through Dimens or
// AppTypography.

val xxSmall: Dp get() = Dimens.xxSmall
/**
 * Each of these is a getter, not a stored value, so every read goes to Dimens and follows any
 * change to the token there.
 */
val xSmall: Dp get() = Dimens.xSmall
val small: Dp get() = Dimens.small
val mediumSmall: Dp get() = Dimens.mediumSmall
val standardSmall: Dp get() = Dimens.standardSmall
val standard: Dp get() = Dimens.standard
val mediumLarge: Dp get() = Dimens.mediumLarge
val large: Dp get() = Dimens.large
val xLarge: Dp get() = Dimens.xLarge
val xxLarge: Dp get() = Dimens.xxLarge
val giant: Dp get() = Dimens.giant
val line: Dp get() = Dimens.line
val buttonHeight: Dp get() = Dimens.buttonHeight

@get:JvmName("Small") val Small: Dp get() = Dimens.small
@get:JvmName("Medium") val Medium: Dp get() = Dimens.medium
@get:JvmName("Standard") val Standard: Dp get() = Dimens.standard
@get:JvmName("Large") val Large: Dp get() = Dimens.large
@get:JvmName("XxxLarge") val XxxLarge: Dp get() = Dimens.xxxLarge
@get:JvmName("Giant") val Giant: Dp get() = Dimens.giant

// The top gap of a text field's success message.
val xxSmallStylePadding: Dp get() = Dimens.xxSmall
/**
 * Role names for existing tokens: sections are spaced by large, date rows by standard, and borders
 * take the line width.
 */
val sectionSpacing: Dp get() = Dimens.large
val dateRowSpacing: Dp get() = Dimens.standard
val BorderWidth: Dp get() = Dimens.line

val iconXSmall: TextUnit get() = Dimens.iconXSmall
val iconMediumSmall: TextUnit get() = Dimens.iconMediumSmall
val iconStandard: TextUnit get() = Dimens.iconStandard
val iconXLarge: TextUnit get() = Dimens.iconXLarge
val iconGiant: TextUnit get() = Dimens.iconGiant
/**
 * Icon glyphs use the standard icon size unless a screen picks another icon token.
 */
val iconFontSize: TextUnit get() = Dimens.iconStandard

val tyrianFontFamily: FontFamily get() = getTyrianFontFamily()
/**
 * Icons and symbols are drawn from the same family as the text, so that family must carry their
 * glyphs.
 */
val iconFontFamily: FontFamily get() = getTyrianFontFamily()
val symbolFontFamily: FontFamily get() = getTyrianFontFamily()

fun appFontFamily(): FontFamily = getTyrianFontFamily()

val lightOnSurfaceVariant: Color get() = ColorPalette.lightOnSurfaceVariant

// Colour roles that screens read from the scheme under their own names: editable values in the
// link colour, loading placeholders in the outline variant, dialog surfaces in the surface variant.
val ColorScheme.editableText: Color get() = tertiary
/**
 * As extensions on ColorScheme, these take their colours from whichever scheme they are read on.
 */
val ColorScheme.backgroundDark: Color get() = outlineVariant
val ColorScheme.backgroundLight: Color get() = surfaceVariant

/** The theme under the name some screens call it by: ScreenScaffold.ThemedContent { ... }. */
typealias ScreenScaffold = AppTheme
