/*
 * Renders one MenuItem built from an IconLabel that combines two decoded strings, the standard
 * icon dimension, the theme's tertiary color and titleMedium typography. The boolean passed is
 * false and the click handler is empty.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import app.ui.theme.Dimens

import runtime.strings.StringDecoder

val SurfaceTitleLambda: @Composable () -> Unit = {
    val tertiaryColor = MaterialTheme.colorScheme.tertiary
    val iconAccent = Dimens.iconStandard
    val labelColor = MaterialTheme.colorScheme.tertiary
    val labelStyle = MaterialTheme.typography.titleMedium
    val label = StringDecoder.decode("Yosxk")
    val title = StringDecoder.decode("YosxQ")
    val item = IconLabel(
        title,
        iconAccent,
        tertiaryColor,
        label,
        labelColor,
        labelStyle
    )
    MenuItem(
        item,
        false,
        {}
    )
}
