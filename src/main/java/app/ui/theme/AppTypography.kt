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
