/*
 * Renders a single-line password input built on OutlinedTextField, taking its text, change
 * callback, label, error message and helper texts from a PasswordFieldState supplied by the
 * caller. A tappable text label in the trailing slot flips a saved visibility flag, which chooses
 * both the label text and the field's visual transformation. A non-empty error message marks the
 * field as in error and adds an error icon beside the toggle. Focus changes are filtered so the
 * caller's onFocusLost runs only after the field has first gained focus.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
fun PasswordTextField(
    textFieldPasswordConfig: PasswordFieldState,
    actions: KeyboardActions,
    onFocusLost: () -> Unit = {}
) {
    // Held with rememberSaveable, so the chosen visibility survives recreation such as rotation;
    // it starts hidden on first composition.
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }
    // Built as a composable lambda so the trailing slot reads the current isPasswordVisible
    // whenever it recomposes; the error icon sits in the same row, to the right of the label.
    val passwordVisibilityAction: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(end = Dimens.standard),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val label = visibilityLabel(isPasswordVisible)
            Text(
                text = label,
                modifier = Modifier
                    .padding(end = Dimens.small)
                    .clickable { isPasswordVisible = !isPasswordVisible },
                color = MaterialTheme.colorScheme.onSurface,
                fontFamily = AppTypography.tyrianFontFamily,
                style = MaterialTheme.typography.headlineSmall
            )
            ErrorMessage(textFieldPasswordConfig.errorMessage)
        }
    }
    // Plain remember, not rememberSaveable, so after recreation this guard resets and the first
    // unfocused callback is ignored again. Once set it is never cleared, so every later loss of
    // focus calls onFocusLost.
    val hasBeenFocused = remember { mutableStateOf(false) }
    Column {
        val modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = textFieldPasswordConfig.contentDesc }
            .onFocusChanged { focusState ->
                // Report a focus loss only once the field has been focused at least once.
                if (!hasBeenFocused.value) {
                    if (focusState.isFocused) {
                        hasBeenFocused.value = true
                    }
                } else if (!focusState.isFocused) {
                    onFocusLost()
                }
            }
        val password = textFieldPasswordConfig.password
        val small = MaterialTheme.shapes.small
        val onPasswordChanged: (String) -> Unit = textFieldPasswordConfig.onPasswordChanged
        val transformation = passwordVisualTransformation(
            textFieldPasswordConfig.password,
            isPasswordVisible
        )
        val options = KeyboardOptions(keyboardType = KeyboardType.Password)
        // Remembered so the field receives the same interaction source on every recomposition.
        val source = remember { MutableInteractionSource() }
        // The error state follows the message alone: any non-empty string marks the field as in
        // error, and an empty string clears it.
        val isError = textFieldPasswordConfig.errorMessage.length > 0
        val supportingContent = supportingText(
            textFieldPasswordConfig.errorMessage,
            textFieldPasswordConfig.shouldHidePlaceholderSpaceIfEmpty
        )
        OutlinedTextField(
            value = password,
            onValueChange = onPasswordChanged,
            modifier = modifier,
            label = {
                Text(
                    text = textFieldPasswordConfig.labelText,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            trailingIcon = passwordVisibilityAction,
            supportingText = supportingContent,
            isError = isError,
            visualTransformation = transformation,
            keyboardOptions = options,
            keyboardActions = actions,
            singleLine = true,
            interactionSource = source,
            shape = small
        )
        // The info text is drawn below the field, outside OutlinedTextField, and is left out
        // entirely when empty.
        if (textFieldPasswordConfig.placeholderInfoText.length > 0) {
            Text(
                text = textFieldPasswordConfig.placeholderInfoText,
                modifier = Modifier.padding(start = Dimens.standard),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun visibilityLabel(visible: Boolean): String {
    // The label is decoded on each call, with one string for the hidden state and another for the
    // visible state, so it changes with every tap.
    return if (!visible) StringDecoder.decode("YosVh") else StringDecoder.decode("YosVS")
}

@Composable
private fun ErrorMessage(errorMessage: String) {
    // Draws nothing for an empty message, so when there is no error the trailing row holds only
    // the visibility label.
    if (errorMessage.length > 0) {
        Icon(
            painter = painterResource(R.drawable.error_icon),
            contentDescription = stringResource(R.string.error_icon_content_description),
            modifier = Modifier.size(Dimens.mediumLarge),
            tint = MaterialTheme.colorScheme.error
        )
    }
}

// An empty field shows a placeholder; otherwise the text is masked unless the password is visible.
@Composable
private fun passwordVisualTransformation(
    password: String,
    visible: Boolean
): VisualTransformation {
    // Checked first, so an empty field gets the placeholder whatever the visibility flag says.
    return if (password.length == 0) {
        PlaceholderVisualTransformation(StringDecoder.decode("YosVd"))
    } else if (visible) {
        VisualTransformation.None
    } else {
        // Masks each character on screen while the string the field edits and reports stays
        // unchanged.
        PasswordVisualTransformation()
    }
}
