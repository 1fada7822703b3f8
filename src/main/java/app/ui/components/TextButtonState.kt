/*
 * Bundles a button's label, its colour, and the action run on click.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color

class TextButtonState( val text: String, val colorResource: Color, val simpleTextButtonEvent: () -> Unit)
