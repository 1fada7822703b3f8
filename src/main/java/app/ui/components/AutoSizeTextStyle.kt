/*
 * Holds immutable text-rendering settings: a text size range with a step size, plus alignment,
 * color, font, letter spacing, decoration and a line limit.
 */
package app.ui.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/**
 * Every field has a default: sizes, letter spacing and color are Unspecified, font fields are
 * null, alignment is TopStart and maxLines is Int.MAX_VALUE. Callers can use copy() to change
 * single fields.
 */
data class AutoSizeTextStyle(
    val minTextSize: TextUnit = TextUnit.Unspecified,
    val maxTextSize: TextUnit = TextUnit.Unspecified,
    val stepGranularityTextSize: TextUnit = TextUnit.Unspecified,
    val alignment: Alignment = Alignment.TopStart,
    val color: Color = Color.Unspecified,
    val fontStyle: FontStyle? = null,
    val fontWeight: FontWeight? = null,
    val letterSpacing: TextUnit = TextUnit.Unspecified,
    val fontFamily: FontFamily? = null,
    val textDecoration: TextDecoration? = null,
    val maxLines: Int = Int.MAX_VALUE,
)
