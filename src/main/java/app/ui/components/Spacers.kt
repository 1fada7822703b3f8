package app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Width Spacer
@Composable
fun WidthSpacer(width: Dp) {
	// Fixed horizontal gap; only width is set, so height follows the parent layout.
	Spacer(modifier = Modifier.width(width = width))
}

// Height Spacer
@Composable
fun HeightSpacer(height: Dp) {
	// Fixed vertical gap; only height is set, so width follows the parent layout.
	Spacer(modifier = Modifier.height(height = height))
}

// Vertical Spacer: the same gap as HeightSpacer
@Composable
fun VerticalSpacer(size: Dp) {
	HeightSpacer(height = size)
}

// Horizontal Spacer: the same gap as WidthSpacer
@Composable
fun HorizontalSpacer(space: Dp) {
	WidthSpacer(width = space)
}

// Height Spacer of the standard gap
@Composable
fun HeightSpacer() = HeightSpacer(height = app.ui.theme.Dimens.getStandard())
