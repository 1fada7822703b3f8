package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A block that stands where content is still loading (written from its callers, the profile's
 * placeholders): its size and colour are the [modifier]'s.
 */
@Composable
fun ContentLoadingPlaceholder(modifier: Modifier = Modifier) {
    // Draws nothing of its own. Without a size in the modifier, the box takes only its minimum
    // constraints.
    Box(modifier = modifier)
}
