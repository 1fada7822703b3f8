/*
 * Builds two composable filter chips. FilterChipButton draws one segment of a joined row of
 * outlined buttons: its position flags set its corner shape and offset, and its selection sets its
 * fill. On click it can first scroll a given grid back to its first item, then it runs the
 * caller's callback. SpeechFilterChip wraps the Material 3 FilterChip with its own
 * selected-container and label colours.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

@Composable
fun FilterChipButton(
    label: String,
    isSelected: Boolean,
    isFirstChip: Boolean,
    isLastChip: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: LazyGridState? = null,
) {
    // This scope belongs to the composition, so a scroll still running is cancelled if the chip
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // Only the row's outer ends are rounded: the first chip rounds its start corners, the last its
    // end corners, and middle chips stay square. If both flags are true, isFirstChip wins, so a
    // lone chip rounds only its start side.
    val shape = when {
        isFirstChip -> RoundedCornerShape(
            topStart = Dimens.giant,
            bottomStart = Dimens.giant,
        )
        isLastChip -> RoundedCornerShape(
            topEnd = Dimens.giant,
            bottomEnd = Dimens.giant,
        )
        else -> RoundedCornerShape(0)
    }

    val border = BorderStroke(
        width = Dimens.line,
        color = MaterialTheme.colorScheme.primary,
    )

    // Selection is shown by the fill colour alone, because the border and text stay primary in
    // both states.
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        containerColor =
            if (isSelected) MaterialTheme.colorScheme.onPrimaryContainer
            else MaterialTheme.colorScheme.background
    )

    val contentPadding = PaddingValues(Dimens.xxSmall)

    // Neighbouring chips overlap by one line width so their borders merge.
    val finalModifier =
        if (isFirstChip) modifier.offset(x = Dimens.line)
        else if (isLastChip) modifier.offset(x = -Dimens.line)
        else modifier

    OutlinedButton(
        onClick = {
            // Instantly jump to the top of the list on selection.
            if (state != null) {
                // scrollToItem is a suspend call and needs a coroutine. launch returns at once, so
                // onClick runs before the scroll has finished.
                coroutineScope.launch {
                    state.scrollToItem(0)
                }
            }
            onClick()
        },
        modifier = finalModifier,
        shape = shape,
        colors = buttonColors,
        border = border,
        contentPadding = contentPadding,
    ) {
        // While selected, a decoded marker text and a small spacer come before the label.
        if (isSelected) {
            Text(
                text = StringDecoder.decode("YosFg"),
                color = MaterialTheme.colorScheme.primary,
                fontSize = Dimens.labelSize,
                fontFamily = AppTypography.tyrianFontFamily,
                style = MaterialTheme.typography.labelMedium,
            )
            WidthSpacer(Dimens.xxxSmall)
        }

        // A long label is cut to one line that ends in an ellipsis.
        Text(
            text = label,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
internal fun SpeechFilterChip(
    text: String,
    selected: Boolean,
    showTrailingIcon: Boolean = false,
    onClick: () -> Unit
) {
    val filterChipColors = FilterChipDefaults.filterChipColors(
        selectedContainerColor = MaterialTheme.colorScheme.onPrimaryContainer,
        labelColor = MaterialTheme.colorScheme.onSurfaceVariant
    )

    // The leading slot exists only while the chip is selected; passing null lets FilterChip leave
    // that slot out.
    val leadingIcon: (@Composable () -> Unit)? = if (selected) {
        { Text("") }
    } else null

    // The trailing slot is shown only when the caller asks for it, whatever the selection state.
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
