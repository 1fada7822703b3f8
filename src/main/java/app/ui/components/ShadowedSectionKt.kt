/*
 * Stacks three pieces: a thin shadowed strip, a padded surfaceVariant column that centres the
 * caller's content, and a 1dp outlineVariant line. They are emitted as siblings, so their stacking
 * comes from the caller's parent layout.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import app.ui.theme.Dimens

@Composable
fun ShadowedSection(
	content: @Composable () -> Unit
) {
	// An empty box with 1dp padding on every side is 2dp tall, and its 3dp shadow marks the
	// section's top edge.
	Box(Modifier
		.fillMaxWidth()
		.shadow(elevation = 3.dp)
		.padding(1.dp)
	)
	Column(
		Modifier
			.fillMaxWidth()
			.background(MaterialTheme.colorScheme.surfaceVariant)
			.padding(Dimens.standard),
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Top
	){ content() }
	Box(Modifier
		.fillMaxWidth()
		.background(MaterialTheme.colorScheme.outlineVariant)
		.height(1.dp)
	)
}
