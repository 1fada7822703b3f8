/*
 * Wraps the Material 3 SearchBar as a single text field that never expands, with its text, label
 * and icons all supplied by the caller. The caller owns the query: inputValue is what is shown,
 * and each edit is only reported through onTextChanged, so the field changes only when the caller
 * passes the new value back in. The preview renders the bar inside the app theme with system
 * search and clear icons.
 */
package app.ui.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarColors
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Keystrokes go out through onTextChanged and the keyboard search action through onSearch;
 * expansion is held off, so the search-results content slot is never shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("ComposeModifierMissing")
@Composable
fun SearchBar(
    labelText: String,
    inputValue: String,
    onTextChanged: (String) -> Unit,
    leadingIcon: @Composable () -> Unit = {},
    trailingIcon: @Composable () -> Unit = {},
    emptyTrailingIcon: @Composable () -> Unit = {},
    onSearch: () -> Unit = {},
) {
    // One background resource colors the bar container, the divider and both focus states of the
    // input field, so the bar looks the same whether or not it has focus.
    val colorContainer = colorResource(R.color.searchbar_background)
    // The trailing icon depends on whether anything has been typed yet
    val trailIcon =
        if (inputValue.isEmpty()) emptyTrailingIcon else trailingIcon
    // Only the text and label colors are overridden here; every other field color keeps its
    // TextFieldDefaults value.
    val inputFieldColor = TextFieldDefaults.colors(
        focusedTextColor = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor = colorContainer,
        unfocusedContainerColor = colorContainer,
        focusedLabelColor = MaterialTheme.colorScheme.onSurface,
        unfocusedLabelColor = MaterialTheme.colorScheme.onSurface,
    )
    // Both expanded flags are false and onExpandedChange ignores every request, so taps never open
    // the full search view; the content lambda must still be passed but stays empty.
    SearchBar(
        inputField = {
            SearchBarDefaults.InputField(
                query = inputValue,
                onQueryChange = onTextChanged,
                onSearch = { onSearch() },
                expanded = false,
                onExpandedChange = {},
                enabled = true,
                placeholder = {
                    if (inputValue.isEmpty()) {
                        // The label shows as the placeholder only while inputValue is empty: a
                        // value of "" shows it, while "a" hides it.
                        Text(
                            labelText,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                },
                leadingIcon = leadingIcon,
                trailingIcon = trailIcon,
                colors = inputFieldColor
            )
        },
        expanded = false,
        onExpandedChange = {},
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.xxLarge),
        colors = SearchBarColors(
            containerColor = colorContainer,
            dividerColor = colorContainer,
        ),
        tonalElevation = SearchBarDefaults.TonalElevation,
        shadowElevation = SearchBarDefaults.ShadowElevation,
        windowInsets = SearchBarDefaults.windowInsets,
        content = {
            // nothing
        })
}

@Preview
@Composable
fun SearchBarPreview() {
    AppTheme {
        // Which trailing icon appears depends on whether the decoded inputValue is empty;
        // emptyTrailingIcon is an empty lambda, so an empty value would show no trailing icon.
        SearchBar(
            labelText = StringDecoder.decode("CtVL7L6"),
            inputValue = StringDecoder.decode("amKIN"),
            onTextChanged = {},
            leadingIcon = {
                Icon(
                    painter = painterResource(android.R.drawable.ic_menu_search),
                    contentDescription = null
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(android.R.drawable.ic_menu_close_clear_cancel),
                    contentDescription = null
                )
            },
            emptyTrailingIcon = {},
            onSearch = {}
        )
    }
}
