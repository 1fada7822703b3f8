/*
 * Renders a Material 3 assist chip whose label colour, container colour, border and leading glyph
 * all switch on one selected flag, with an optional trailing glyph. The label text goes through
 * FilterInputHelper before display, and both glyphs are decoded strings drawn in the Tyrian font
 * family. The SelectableAssistChip object forwards both its invoke operator and its same-named
 * method to the top-level function, so either call form yields the same chip.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.format.FilterInputHelper
import runtime.strings.StringDecoder
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * Stateless: the caller holds isSelected and must change it from onClick, and the chip always adds
 * end padding of Dimens.small.
 */
@Composable
fun AssistChipContent(
    labelText: String,
    isSelected: Boolean,
    showTrailingIcon: Boolean,
    onClick: () -> Unit
) {
    // Label text uses primary when selected and onSurfaceVariant otherwise, so in the selected
    // state it matches the leading glyph.
    AssistChip(
        onClick = onClick,
        label = {
            val cleanText = FilterInputHelper.filterOutStrings(labelText)

            Text(
                text = cleanText,
                style = MaterialTheme.typography.labelLarge,
                color = if (isSelected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurfaceVariant
            )
        },
        colors = if (isSelected) {
            // Only the container colour is overridden, with onPrimaryContainer; every other chip
            // colour keeps its default.
            AssistChipDefaults.assistChipColors(
                containerColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        } else {
            AssistChipDefaults.assistChipColors()
        },
        // A selected chip hides its outline
        border = if (isSelected) {
            AssistChipDefaults.assistChipBorder(
                enabled = true,
                borderColor = Color.Transparent
            )
        } else {
            AssistChipDefaults.assistChipBorder(
                enabled = true
            )
        },
        leadingIcon = {
            if (isSelected) {
                // The leading slot emits nothing when unselected.
                Text(
                    text = StringDecoder.decode("YosM7"),
                    color = MaterialTheme.colorScheme.primary,
                    fontFamily = AppTypography.getTyrianFontFamily(),
                    style = MaterialTheme.typography.labelLarge
                )
            }
        },
        trailingIcon = {
            if (showTrailingIcon) {
                // The trailing glyph depends only on showTrailingIcon, whatever the selection
                // state.
                Text(
                    text = StringDecoder.decode("YosWs"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = AppTypography.getTyrianFontFamily(),
                    style = MaterialTheme.typography.labelLarge
                )
            }
        },
        modifier = Modifier.padding(end = Dimens.small)
    )
}

/** The chip under the file's name: SelectableAssistChip(...) or SelectableAssistChip.AssistChipContent(...). */
object SelectableAssistChip {
    @Composable
    operator fun invoke(labelText: String, isSelected: Boolean, showTrailingIcon: Boolean, onClick: () -> Unit) =
        app.ui.components.AssistChipContent(labelText, isSelected, showTrailingIcon, onClick)

    /**
     * The fully qualified name is needed here, since an unqualified call would resolve to this
     * same-named member and recurse.
     */
    @Composable
    fun AssistChipContent(labelText: String, isSelected: Boolean, showTrailingIcon: Boolean, onClick: () -> Unit) =
        app.ui.components.AssistChipContent(labelText, isSelected, showTrailingIcon, onClick)
}
