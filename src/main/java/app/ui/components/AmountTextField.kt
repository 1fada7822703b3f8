/*
 * Renders a numeric amount input on a Material 3 outlined text field, with helpers that turn text
 * into a digit string and back into a formatted amount. The incoming amount is normalized,
 * stripped to digits and drawn through a decimal visual transformation, or replaced by a localized
 * max label when the config asks for it and there are no digits. Each edit removes that label,
 * keeps only digits, checks the length against the config, divides by a power of ten and passes
 * the formatted text to onValueChange. An object lets callers invoke the field by the file's name.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.standard

import runtime.strings.StringDecoder

import kotlin.math.pow

// Function to normalize decimals
fun normalizeDecimals(value: String): String {
    // Only a string with exactly one dot is rewritten; with no dot or several dots the split does
    // not give two parts and the value is returned as it is.
    val parts = value.split('.')
    return when {
        parts.size == 2 -> {
            val (wholePart, decimalPart) = parts
            // The fraction length decides the result: one digit gets decoded pieces added around
            // it, two digits leave the value unchanged, and any other length keeps only the whole
            // part plus a decoded suffix, so the original fraction digits are dropped.
            when (decimalPart.length) {
                1 -> wholePart + StringDecoder.decode("YosnQ") + decimalPart + StringDecoder.decode("Yosn7")
                2 -> value
                else -> wholePart + StringDecoder.decode("Yosnk")
            }
        }

        else -> value
    }
}

fun formatAmount(
    numberOfDecimals: Int,
    unformattedAmount: String,
) = StringDecoder.decode("YosnP").format(unformattedAmount.toDouble() / 10.0.pow(n = numberOfDecimals))

// Validation Function for Amount Length
private fun isAmountLengthValid(
    amount: String,
    maxAmountLength: Int,
) = amount.length in 1..maxAmountLength

@Composable
fun AmountField(
    modifier: Modifier,
    labelText: String,
    supportingText: String = StringDecoder.decode("Yosn5"),
    amount: String,
    errorMessage: String = StringDecoder.decode("Yosn5"),
    onValueChange: (String) -> Unit,
    onFocusLost: () -> Unit = {},
    config: TextFieldConfig = TextFieldConfig(),
) {
    // The localized max label is both the placeholder shown for an empty amount and the text
    // removed from each edit before digits are extracted.
    val maxText = stringResource(R.string.max)

    // State to track focus
    val isFocused = remember { mutableStateOf(false) }

    // Keep only the digits of the normalized amount
    val unformattedAmount = normalizeDecimals(value = amount).filter { it in '0'..'9' }

    // Define the focus manager to clear focus on "Done" action
    val focusManager = LocalFocusManager.current

    // Colors
    val supportingTextColor = MaterialTheme.colorScheme.error
    val unfocussedBorderColor = MaterialTheme.colorScheme.outline

    val supportingTextTypography = MaterialTheme.typography.bodySmall

    val supportingTextComposable = @Composable {
        Text(
            text = errorMessage,
            style = supportingTextTypography,
            color = supportingTextColor,
        )
    }

    val leadingIconComposable = @Composable {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = null,
        )
    }

    // Shown when there is an error message and no error border is requested
    val errorIconComposable = @Composable {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error,
        )
    }

    // With the max label on screen the plain text is shown, so the decimal transformation never
    // reformats the label itself.
    val animatedTransformation = if (config.showMaxTextIfEmpty && unformattedAmount.isEmpty()) {
        VisualTransformation.None
    } else {
        DecimalVisualTransformation(config.numberOfDecimals)
    }

    // Modifier with semantics and onFocusChanged
    val textFieldModifier = modifier
        .fillMaxWidth()
        .semantics {
            // Set content description for accessibility
            contentDescription = labelText
        }
        .onFocusChanged { focusState ->
            if (!isFocused.value && focusState.isFocused) {
                // The flag is never set back to false, so after the first focus gain every later
                // loss of focus calls onFocusLost.
                isFocused.value = true
            } else if (isFocused.value && !focusState.isFocused) {
                onFocusLost()
            }
        }

    val displayAmount = when {
        config.showMaxTextIfEmpty && unformattedAmount.isEmpty() -> maxText
        else -> unformattedAmount
    }
    val numberTextStyle = LocalTextStyle.current
        .copy(
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            textAlign = TextAlign.End,
        )

    val textFieldLabelComposable = @Composable {
        Text(
            text = labelText,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    val shape = MaterialTheme.shapes.small

    // The field is driven entirely from amount: it keeps no text of its own, so an edit appears
    // only once the caller feeds the new formatted value back in.
    OutlinedTextField(
        singleLine = true,
        value = TextFieldValue(
            text = displayAmount,
            selection = TextRange(index = unformattedAmount.length),
        ),
        onValueChange = { newAmount ->
            // Remove the "max" string from the input
            val amountWithoutMax = newAmount.text.replace(maxText, StringDecoder.decode("Yosnu"))

            // Keep only the digits
            val unformattedAmount = amountWithoutMax.filter { it in '0'..'9' }

            if (isAmountLengthValid(unformattedAmount, config.maxLength)) {
                // Empty input or input longer than maxLength fails the check above and is dropped
                // without a callback, so deleting every digit leaves the previous amount in place.
                val formattedAmount = formatAmount(
                    numberOfDecimals = config.numberOfDecimals,
                    unformattedAmount = unformattedAmount,
                )
                onValueChange(formattedAmount)
            }
        },
        textStyle = numberTextStyle,
        visualTransformation = animatedTransformation,
        label = { textFieldLabelComposable() },
        leadingIcon = leadingIconComposable,
        trailingIcon = if (errorMessage.isNotEmpty() && !config.showErrorBorderColor) {
            // A warning icon appears only when there is an error message and no error border is
            // requested; with the border flag set, isError alone marks the field.
            errorIconComposable
        } else {
            null
        },
        supportingText = if (errorMessage.isNotEmpty()) supportingTextComposable else null,
        isError = errorMessage.isNotEmpty() || config.showErrorBorderColor,
        modifier = textFieldModifier,
        enabled = config.isEnabled,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number, // Numeric keyboard
            imeAction = ImeAction.Done, // Show "Done" action button
        ),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() },
        ),
        shape = shape,
    )

    // This helper text is emitted as a sibling after the text field rather than inside it, so
    // where it lands depends on the layout that calls this composable.
    if (supportingText.isNotEmpty()) {
        Text(
            text = supportingText,
            color = unfocussedBorderColor,
            style = supportingTextTypography,
            modifier = Modifier
                .padding(start = standard),
        )
    }
}

/** The field under the file's name: AmountTextField(...) or AmountTextField.AmountField(...). */
object AmountTextField {
    /**
     * Delegates to the top-level function by its full name, because an unqualified AmountField
     * inside this object would resolve to the member below and call itself.
     */
    @Composable
    operator fun invoke(
        modifier: Modifier,
        labelText: String,
        supportingText: String = StringDecoder.decode("Yosn5"),
        amount: String,
        errorMessage: String = StringDecoder.decode("Yosn5"),
        onValueChange: (String) -> Unit,
        onFocusLost: () -> Unit = {},
        config: TextFieldConfig = TextFieldConfig(),
    ) = app.ui.components.AmountField(modifier, labelText, supportingText, amount, errorMessage, onValueChange, onFocusLost, config)

    /**
     * Same delegation as invoke, with the same decoded defaults for supportingText and
     * errorMessage, so both entry points behave the same as the top-level function.
     */
    @Composable
    fun AmountField(
        modifier: Modifier,
        labelText: String,
        supportingText: String = StringDecoder.decode("Yosn5"),
        amount: String,
        errorMessage: String = StringDecoder.decode("Yosn5"),
        onValueChange: (String) -> Unit,
        onFocusLost: () -> Unit = {},
        config: TextFieldConfig = TextFieldConfig(),
    ) = app.ui.components.AmountField(modifier, labelText, supportingText, amount, errorMessage, onValueChange, onFocusLost, config)
}
