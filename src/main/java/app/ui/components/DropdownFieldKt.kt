/*
 * Renders a read-only Material 3 exposed dropdown bound to a FormField. The text field shows the
 * field's value, label and placeholder, and the menu lists entries from one of two maps. The
 * caller owns the expansion state: tapping the box, dismissing the menu and picking an item (after
 * its key goes to onMenuItemSelected) all call the same onExpandedChange toggle. A remembered flag
 * lets handleFocusChange report focus loss to the FormField only after the anchor has gained focus
 * once. In the supporting-text slot, an error message takes priority over plain supporting text.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.ExperimentalComposeUiApi

import app.ui.common.AutomationIdHelper
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * When menuItemsWithTrailingText is non-empty it replaces menuItems entirely. In both maps only
 * the key is reported on selection.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownField(
    dropDownMenuTextResources: FormField,
    menuItems: Map<String, String>,
    onMenuItemSelected: (String) -> Unit,
    expanded: Boolean,
    onExpandedChange: () -> Unit,
    errorMessage: String = StringDecoder.decode("YosOn"),
    menuItemsWithTrailingText: Map<String, String> = emptyMap(),
    supportingText: String = StringDecoder.decode("YosOn")
) {
    // Error state depends only on errorMessage having characters. It drives both the field's red
    // styling and the choice of supporting text below.
    val isError = errorMessage.isNotEmpty()

    // The box passes the requested boolean, but the lambda drops it, so the caller must flip its
    // own expanded state on each call.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { onExpandedChange() },
    ) {
        // Track if component has been focused at least once
        var hasBeenFocused = remember { mutableStateOf(false) }

        // PrimaryNotEditable marks the field as an anchor that opens the menu without text entry.
        // Every focus event goes through handleFocusChange with the remembered flag.
        val menuAnchorModifier = Modifier
            .menuAnchor(MenuAnchorType.PrimaryNotEditable)
            .fillMaxWidth()
            .onFocusChanged { focusState ->
                handleFocusChange(focusState, hasBeenFocused, dropDownMenuTextResources)
            }

        // A null FormField value falls back to a decoded string. Since the field is readOnly and
        // ignores edits, the shown text changes only when the FormField's value changes.
        OutlinedTextField(
            value = dropDownMenuTextResources.value ?: StringDecoder.decode("YosxR"),
            onValueChange = { /* No-op: read-only field doesn't change value */ },
            modifier = menuAnchorModifier,
            readOnly = true,
            label = { fieldLabel(formField = dropDownMenuTextResources) },
            trailingIcon = { trailingIconContent(errorMessage = errorMessage, expanded = expanded) },
            supportingText = when {
                // Branch order decides what appears. If both an error and supportingText are
                // present, only the error shows. With neither, null removes the slot entirely.
                isError -> { { ErrorSupportingText(errorMessage = errorMessage) } }
                supportingText.isNotEmpty() -> {
                    { supportingTextContent(supportingText = supportingText) }
                }
                else -> null
            },
            isError = isError,
            visualTransformation = createPlaceholderTransformation(formField = dropDownMenuTextResources),
            singleLine = true,
            shape = MaterialTheme.shapes.small
        )
        // Dismissal calls the same toggle as opening. Because it fires while the menu is open, the
        // toggle is expected to close it.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { onExpandedChange() },
            modifier = Modifier.Companion
                .fillMaxWidth()
        ) {
            // This choice is either-or: a non-empty trailing-text map hides menuItems even when
            // that map also has entries. Items appear in the map's own iteration order.
            if (menuItemsWithTrailingText.isNotEmpty()) {
                menuItemsWithTrailingText.forEach { entry ->
                    DropdownItemWithTrailingText(
                        entry = entry,
                        onMenuItemSelected = onMenuItemSelected,
                        onExpandedChange = onExpandedChange
                    )
                }
            } else {
                menuItems.forEach { entry ->
                    DropdownItem(
                        entry = entry,
                        onMenuItemSelected = onMenuItemSelected,
                        onExpandedChange = onExpandedChange
                    )
                }
            }
        }
    }
}

/**
 * Works as a two-step gate. For the events unfocused, focused, unfocused: the first is ignored,
 * the second sets the flag, and the third calls onFocusLost. The flag is never reset, so each
 * later loss calls onFocusLost again.
 */
fun handleFocusChange(
    focusState: FocusState,
    hasBeenFocused: MutableState<Boolean>,
    dropDownMenuTextResources: FormField
) {
    // Only call onFocusLost when focus is lost after it was previously gained
    if (!hasBeenFocused.value) {
        // First time focusing
        if (focusState.isFocused) {
            hasBeenFocused.value = true
        }
    } else {
        // Already focused before, now losing focus
        if (!focusState.isFocused) {
            dropDownMenuTextResources.onFocusLost()
        }
    }
}

@Composable
fun ErrorSupportingText(errorMessage: String) {
    // Renders nothing for an empty message. This keeps the function harmless when called directly
    // without the caller's isError check.
    if (errorMessage.isNotEmpty()) {
        Text(
            text = errorMessage,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
private fun DropdownItemWithTrailingText(
    entry: Map.Entry<String, String>,
    onMenuItemSelected: (String) -> Unit,
    onExpandedChange: () -> Unit
) {
    // The key shows in bodyLarge on the surface colour, and the value in smaller outline-coloured
    // text. A click reports the key and then toggles the menu closed.
    DropdownMenuItem(
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = entry.key ?: StringDecoder.decode("YosV9"),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The weighted spacer takes all leftover width, pushing the key to the left edge
                // and the value to the right edge.
                Spacer(Modifier.weight(1f))
                Text(
                    text = entry.value ?: StringDecoder.decode("YosV9"),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        },
        onClick = {
            onMenuItemSelected(entry.key ?: StringDecoder.decode("YosOW"))
            onExpandedChange()
        },
        modifier = Modifier.Companion
            .semantics(mergeDescendants = false) {
                // Exposes the testTag below as a resource id so UI automation tools can find the
                // item.
                testTagsAsResourceId = true
            }
            .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YosO7"))),
        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
    )
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
private fun DropdownItem(
    entry: Map.Entry<String, String>,
    onMenuItemSelected: (String) -> Unit,
    onExpandedChange: () -> Unit
) {
    // The key is the item's main text. A non-empty value is drawn as text in the leading-icon
    // slot, sized by Dimens.iconStandard. Selection behaves as in the trailing-text variant.
    DropdownMenuItem(
        text = {
            Text(
                text = entry.key ?: StringDecoder.decode("YosbI"),
            )
        },
        onClick = {
            onMenuItemSelected(entry.key ?: StringDecoder.decode("YosOk"))
            onExpandedChange()
        },
        modifier = Modifier.Companion
            .semantics(mergeDescendants = false) {
                testTagsAsResourceId = true
            }
            .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YosOy"))),
        leadingIcon = {
            // Only show leading text if value is not empty
            entry.value?.takeIf{ it.isNotEmpty() }?.let {
                // For an entry with an empty value the let block is skipped, so the leading slot
                // stays blank but is still passed.
                Text(
                    text = entry.value ?: StringDecoder.decode("YosNO"),
                    fontSize = Dimens.iconStandard,
                    fontFamily = AppTypography.tyrianFontFamily
                )
            }
        },
        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
    )
}

/**
 * The placeholder appears only while the value is null or empty. A null value shows the
 * placeholder resource, while a value of "A" gets None and displays as typed.
 */
@Composable
private fun createPlaceholderTransformation(
    formField: FormField
): VisualTransformation = if (formField.value.isNullOrEmpty()) {
    // The placeholder string is resolved from placeholderValueId during composition, so it follows
    // the current locale.
    PlaceholderVisualTransformation(stringResource(formField.placeholderValueId))
} else {
    VisualTransformation.Companion.None
}

@Composable
private fun fieldLabel(formField: FormField) {
    Text(text = formField.label, style = MaterialTheme.typography.bodySmall)
}

// The error icon while there is an error message, else the dropdown arrow.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun trailingIconContent(errorMessage: String, expanded: Boolean) {
    ErrorRow(errorMessage) { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) }
}

@Composable
private fun supportingTextContent(supportingText: String) {
    // Uses bodySmall, the same style as the label, so the hint and the label match in size.
    Text(text = supportingText, style = MaterialTheme.typography.bodySmall)
}
