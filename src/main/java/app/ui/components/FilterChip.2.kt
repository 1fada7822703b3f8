package app.ui.components

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun SpeechFilterChip(
    text: String,
    selected: Boolean,
    showTrailingIcon: Boolean = false,
    onClick: () -> Unit
) {
    // Selected chips use the onPrimaryContainer color as their background, and unselected labels
    // use onSurfaceVariant; all other chip colors keep the Material defaults.
    val filterChipColors = FilterChipDefaults.filterChipColors(
        selectedContainerColor = MaterialTheme.colorScheme.onPrimaryContainer,
        labelColor = MaterialTheme.colorScheme.onSurfaceVariant
    )

    // The leading slot exists only while the chip is selected, so the chip width changes when the
    // selection toggles.
    val leadingIcon: (@Composable () -> Unit)? = if (selected) {
        { Text("") }
    } else null

    // The trailing slot is opt-in and independent of the selection state.
    val trailingIcon: (@Composable () -> Unit)? = if (showTrailingIcon) {
        { Text("") }
    } else null

    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(text = text, style = MaterialTheme.typography.labelLarge) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        colors = filterChipColors
    )
}
