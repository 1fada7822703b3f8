package com.app.main.ui.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

/**
 * Settings for a single text input field.
 */
data class TextFieldConfig(
    val modifier: Modifier = Modifier,
    val labelText: String,
    val inputValue: String,
    val errorMessage: String = StringDecoder.decode("YoskV"),
    val placeholderInfoText: String = StringDecoder.decode("YoskV"),
    val onTextChanged: (String) -> Unit,
    val onFocusLost: () -> Unit = {},
    val keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val trailingIcon: @Composable () -> Unit = {},
    val allowNonDigits: Boolean = false,
    val placeholderString: String = StringDecoder.decode("Yoski"),
    val shouldHidePlaceholderSpaceIfEmpty: Boolean = false,
    val shouldShowSuccessMessage: Boolean = false,
    val successMessage: String = StringDecoder.decode("YoskV"),
    val showLabelTextInErrorColor: Boolean = false,
    val onClick: () -> Unit = {},
    val readOnly: Boolean = false
)
