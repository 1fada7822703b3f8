package app.ui.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

/**
 * What a [ValidatedTextField] shows and reports: label, value and error text (an empty error
 * means none), the edit and focus-loss callbacks, keyboard, transformation and the optional
 * placeholder, info and success texts.
 */
class TextFieldParams(
    val label: String = "",
    val value: String = "",
    val error: String = "",
    val onValueChange: (String) -> Unit = {},
    val onFocusLost: () -> Unit = {},
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    private val visualTransformation: VisualTransformation = VisualTransformation.None,
    val modifier: Modifier = Modifier,
    val trailingIcon: @Composable () -> Unit = {},
    val placeholder: String = "",
    val placeholderInfoText: String = "",
    val successMessage: String = "",
    val shouldShowSuccessMessage: Boolean = false,
    val showLabelTextInErrorColor: Boolean = false,
    val shouldHidePlaceholderSpaceIfEmpty: Boolean = false,
    val allowNonDigits: Boolean = false,
) {
    val labelText: String get() = label
    val inputValue: String get() = value
    val errorMessage: String get() = error
    val onTextChanged: (String) -> Unit get() = onValueChange
    val placeholderString: String get() = placeholder

    fun visualTransformation(): VisualTransformation = visualTransformation
}
