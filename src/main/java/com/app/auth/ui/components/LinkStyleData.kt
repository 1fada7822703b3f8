/*
 * Holds an icon string with its font size and colour, plus a label's text, colour and style, as
 * one value.
 */
package com.app.auth.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

data class LinkStyleData(
    val icon: String,
    val iconFontSize: TextUnit,
    val iconColor: Color,
    val textLabel: String,
    val textColor: Color,
    val textStyle: TextStyle,
)
