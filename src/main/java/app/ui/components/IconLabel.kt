package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

/**
 * A menu entry: an icon-font glyph with its size and colour, then a text label with its colour
 * and style. [MenuItem] draws it.
 */
class IconLabel(
    val icon: String,
    iconSize: TextUnit,
    val iconColor: Color,
    label: String,
    labelColor: Color,
    labelStyle: TextStyle,
) {
    /**
     * The constructor's iconSize, label, labelColor and labelStyle are kept under these names.
     */
    val iconFontSize: TextUnit = iconSize
    val textLabel: String = label
    val textColor: Color = labelColor
    val textStyle: TextStyle = labelStyle
}
