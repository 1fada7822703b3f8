package com.mobile.app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.stopScroll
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * What a [SearchField] shows, written from the new-expense form's provider field: an empty [error]
 * means no error, as in the UI kit's fields.
 */
data class SearchFieldState(
    val placeholder: String,
    val label: String,
    val value: String,
    val error: String,
    val options: List<String?>
)

/**
 * A text field whose menu offers the [SearchFieldState.options] that contain what is typed. Typing
 * and choosing an option go to [onValueChange]; closing the menu (an option chosen or the menu
 * dismissed) calls [onExpandToggle]. While the menu is open the form's [scrollState] is kept
 * still, so the menu stays under the field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchField(
    state: SearchFieldState,
    onValueChange: (String) -> Unit,
    onExpandToggle: () -> Unit,
    scrollState: ScrollState
) {
    var expanded by remember { mutableStateOf(false) }
    /**
     * Nothing matches while the field is empty, so an empty value never opens the menu. For
     * example, options ["North Clinic", null] with value "nor" give ["North Clinic"]: nulls are
     * dropped and case is ignored.
     */
    val matches = state.options.filterNotNull()
        .filter { state.value.isNotEmpty() && it.contains(state.value, ignoreCase = true) }
    /**
     * expanded only records that the menu was asked for. The menu shows only when there is also
     * something to offer, so an open request with no matches draws nothing.
     */
    val showMenu = expanded && matches.isNotEmpty()
    /**
     * Keyed on showMenu, so scrolling is stopped each time the menu opens, not on every keystroke.
     */
    LaunchedEffect(showMenu) { if (showMenu) scrollState.stopScroll() }
    /**
     * Both ways of closing run through here, so onExpandToggle fires once per close, whether an
     * option was picked or the menu was dismissed.
     */
    val close = {
        expanded = false
        onExpandToggle()
    }
    /**
     * The box gets showMenu rather than expanded, so the arrow and the menu match what is visible.
     * Its toggle only sets expanded.
     */
    ExposedDropdownMenuBox(expanded = showMenu, onExpandedChange = { expanded = it }) {
        // Any edit reopens the menu, and matching then decides whether it shows.
        OutlinedTextField(
            value = state.value,
            onValueChange = {
                expanded = true
                onValueChange(it)
            },
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryEditable).fillMaxWidth(),
            label = { Text(state.label) },
            placeholder = { Text(state.placeholder) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = showMenu) },
            isError = state.error.isNotEmpty(),
            supportingText = if (state.error.isNotEmpty()) {
                { Text(state.error, color = MaterialTheme.colorScheme.error) }
            } else null,
            singleLine = true,
            shape = MaterialTheme.shapes.small
        )
        // Picking an option sends its text through onValueChange first and closes the menu after
        // that.
        ExposedDropdownMenu(expanded = showMenu, onDismissRequest = close) {
            matches.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        onValueChange(option)
                        close()
                    }
                )
            }
        }
    }
}
