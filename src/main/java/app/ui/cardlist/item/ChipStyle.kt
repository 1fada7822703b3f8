/*
 * Groups a label, content and fill colors, an optional color filter and a modifier into one value.
 */
package app.ui.cardlist.item

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/**
 * Generated equals and copy cover all five properties; noSaturation may be null.
 */
internal data class ChipStyle(
    val label: String,
    val contentColor: Color,
    val fillColor: Color,
    val noSaturation: ColorFilter?,
    val modifier: Modifier,
)
