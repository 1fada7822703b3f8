/*
 * Draws a single-line outlined text field whose contents and behaviour all come from a
 * TextFieldConfig, and sends edits, taps and focus loss back to callbacks on that config. Each
 * edit goes through onValueChange, which may drop it before onTextChanged runs. The shown text is
 * always inputValue, so a dropped edit leaves the field unchanged. A non-empty errorMessage drives
 * isError, the supporting text and the trailing ErrorRow. Under the field, either the success
 * message or the placeholder info text appears.
 */
package app.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme
import app.ui.theme.standard
import app.ui.theme.xxSmallStylePadding

import runtime.strings.StringDecoder
import com.app.main.ui.components.TextFieldConfig

/**
 * Draws the field inside AppTheme with an empty value and a no-op change callback, so it takes the
 * placeholder transformation path.
 */
@Composable
fun TextFieldPreview() {
    AppTheme {
        ValidatedTextField(TextFieldConfig(labelText = "Label", inputValue = "", onTextChanged = {}))
    }
}

// For numeric keyboards without allowNonDigits, only empty input or input matching the pattern is passed on.
private fun onValueChange(
    valueString: String, onChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions, allowNonDigits: Boolean,
) {
    // The Regex is rebuilt on every call from the pattern that StringDecoder.decode returns.
    // matches needs the whole string to match, not just a substring.
    val regex = Regex(StringDecoder.decode("Yoskd"))
    // With a Number keyboard and allowNonDigits false, an empty string is passed on and a
    // non-matching one is dropped, so onChange is never called for it. Any other keyboard type, or
    // allowNonDigits true, passes every value.
    if (keyboardOptions.keyboardType == KeyboardType.Number && !allowNonDigits) {
        if (valueString.isEmpty() || valueString.matches(regex)) {
            onChange(valueString)
        }
    } else {
        onChange(valueString)
    }
}

/**
 * The default Done action moves focus down through the focusManager parameter. A caller who
 * supplies its own focusManager therefore changes where Done goes.
 */
@Composable
fun ValidatedTextField(
    params: TextFieldConfig,
    focusManager: FocusManager = LocalFocusManager.current,
    keyboardActions: KeyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Down) }),
) {
    // Starts false and turns true on the first focus. Nothing shown here resets it. It is read
    // only by the focus handler below.
    var shouldShowErrorIcon by remember { mutableStateOf(false) }
    val textFieldsConfig = params
    // A tap on the field (also a read-only one) reports to onClick.
    val interactionSource = remember { MutableInteractionSource() }
    // rememberUpdatedState lets the long-lived collector call the latest onClick without
    // restarting the effect when the config changes.
    val onClick by rememberUpdatedState(textFieldsConfig.onClick)
    // Keyed on the remembered interactionSource, so collection starts once and lasts while this is
    // composed. Only Release counts, so a press that is cancelled does not call onClick.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { if (it is PressInteraction.Release) onClick() }
    }
    Column {
        OutlinedTextField(
            value = textFieldsConfig.inputValue,
            onValueChange = { valueString ->
                onValueChange(
                    valueString,
                    textFieldsConfig.onTextChanged,
                    textFieldsConfig.keyboardOptions,
                    textFieldsConfig.allowNonDigits
                )
            },
            modifier = textFieldsConfig.modifier
                .fillMaxWidth()
                .semantics { contentDescription = textFieldsConfig.labelText }
                .onFocusChanged { focusState ->
                    // onFocusLost fires only after the field has been focused at least once.
                    if (!shouldShowErrorIcon) {
                        // Trace: the first unfocused report does nothing, focusing sets the flag,
                        // and blurring then calls onFocusLost. Later focus gains do nothing, and
                        // each later blur calls it again.
                        if (focusState.isFocused) {
                            shouldShowErrorIcon = true
                        }
                    } else if (!focusState.isFocused) {
                        textFieldsConfig.onFocusLost()
                    }
                },
            label = {
                Text(
                    text = textFieldsConfig.labelText,
                    color = if (textFieldsConfig.showLabelTextInErrorColor) MaterialTheme.colorScheme.error else Color.Unspecified,
                    style = MaterialTheme.typography.bodySmall
                )
            },
            trailingIcon = {
                ErrorRow(textFieldsConfig.errorMessage, textFieldsConfig.trailingIcon)
            },
            supportingText = supportingText(
                textFieldsConfig.errorMessage,
                textFieldsConfig.shouldHidePlaceholderSpaceIfEmpty
            ),
            isError = textFieldsConfig.errorMessage.length > 0,
            visualTransformation = visualTransformation(textFieldsConfig),
            keyboardOptions = textFieldsConfig.keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            shape = MaterialTheme.shapes.small,
            readOnly = textFieldsConfig.readOnly,
            interactionSource = interactionSource
        )
        // The success message and the info text below never show together: the info text needs
        // shouldShowSuccessMessage to be false.
        SuccessMessage(textFieldsConfig)
        if (textFieldsConfig.placeholderInfoText.length > 0 && !textFieldsConfig.shouldShowSuccessMessage) {
            Text(
                text = textFieldsConfig.placeholderInfoText,
                modifier = Modifier.padding(start = standard),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

// Returns null (no reserved space) only when there is no error and the space may be hidden.
@Composable
fun supportingText(
    errorMessage: String, shouldHide: Boolean,
): (@Composable () -> Unit)? {
    // When errorMessage is empty and shouldHide is false, this still returns a lambda that draws
    // empty text, so the space stays reserved.
    return if (errorMessage.length <= 0 && shouldHide) {
        null
    } else {
        { ErrorText(errorMessage) }
    }
}

@Composable
fun ErrorText(s: String) {
    // Uses the theme error colour and bodySmall, the same style as the label.
    Text(
        text = s,
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodySmall
    )
}

// Shows the placeholder through the visual transformation while the input is empty.
@Composable
private fun visualTransformation(textFieldsConfig: TextFieldConfig): VisualTransformation {
    // Empty input swaps in the placeholder transformation with the text_placeholder colour. The
    // configured visualTransformation, masking for example, applies only once there is text.
    return if (textFieldsConfig.inputValue.isEmpty()) {
        PlaceholderVisualTransformation(
            textFieldsConfig.placeholderString,
            colorResource(R.color.text_placeholder)
        )
    } else {
        textFieldsConfig.visualTransformation
    }
}

@Composable
private fun SuccessMessage(textFieldsConfig: TextFieldConfig) {
    // When the flag is false, nothing is drawn and no space is taken.
    if (textFieldsConfig.shouldShowSuccessMessage) {
        Text(
            text = textFieldsConfig.successMessage,
            modifier = Modifier.padding(start = standard, top = xxSmallStylePadding),
            color = colorResource(R.color.username_available_success_text_color),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
