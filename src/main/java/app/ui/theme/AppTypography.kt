package app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ixvora.n739h8.nZDmA2.R

/**
 * Built once at file load so every caller of getTyrianFontFamily shares the same FontFamily
 * instance.
 */
private val fonts_tyrian = FontFamily(
    Font(
        resId = R.font.tyrian
    )
)

fun getTyrianFontFamily(): FontFamily {
    return fonts_tyrian
}

/**
 * The fonts and typography that screens read as AppTypography.x or AppFonts.x. The tyrian family
 * is the app's one font; it also draws the icon glyphs, so every font name here is that family.
 */
object AppTypography {
    @get:JvmName("tyrianFontFamily")
    val tyrianFontFamily: FontFamily get() = fonts_tyrian
    @get:JvmName("TyrianFontFamily")
    val TyrianFontFamily: FontFamily get() = fonts_tyrian
    val iconFontFamily: FontFamily get() = fonts_tyrian
    val IconsFontFamily: FontFamily get() = fonts_tyrian
    val fontFamily: FontFamily get() = fonts_tyrian
    val brandFontFamily: FontFamily get() = fonts_tyrian
    val accentFontFamily: FontFamily get() = fonts_tyrian
    val accent: FontFamily get() = fonts_tyrian
    val labelFont: FontFamily get() = fonts_tyrian
    @get:JvmName("typography")
    val typography: Typography get() = Typography

    fun getTyrianFontFamily(): FontFamily = fonts_tyrian
    fun getTypography(): Typography = Typography
}

typealias AppFonts = AppTypography

/**
 * Only these three styles are overridden; every other Typography slot keeps the Material 3
 * default, and all three use FontFamily.Default, not the tyrian family.
 */
val Typography = Typography(
    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = (0.5).sp,
        lineHeight = (24).sp
    ),
    titleMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        letterSpacing = (0.1).sp,
        lineHeight = (24).sp
    ),
    headlineMedium = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        letterSpacing = (0.0).sp,
        lineHeight = (36).sp
    )
)
