/*
 * Renders a phone number text field whose leading icon is a selector that switches between US and
 * international modes, with data and callbacks supplied by PhoneNumberFieldState. PhoneNumberField
 * reads the number, type, error and visual transformation from the state, and reports edits, type
 * changes and focus loss back through the state's callbacks. The dropdown's expanded flag lives in
 * PhoneNumberField and is passed down to PhoneNumberTypeSelector, which reports clicks back
 * through onExpandedChange and onTypeSelected. In international mode the field shows a fixed
 * read-only string and ignores edits; in US mode only digits, at most ten of them, are forwarded.
 * Two preview composables wrap the components in ThemedContent with fixed sample values.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

import runtime.strings.StringDecoder

/**
 * Phone number entry field with country selector.
 * The field contains a text field for the phone number and a country selector for US/International.
 *
 * @param state the [PhoneNumberFieldState] that stores the phone number and error message
 * @param focusManager the [FocusManager] to clear the focus when the keyboard action is triggered
 * @param keyboardActions the [KeyboardActions] to be used for the text field
 */
@Composable
fun PhoneNumberField(
    state: PhoneNumberFieldState,
    focusManager: FocusManager = LocalFocusManager.current,
    keyboardActions: KeyboardActions = KeyboardActions(
        onDone = { focusManager.clearFocus() },
    ),
) {
    // expanded state of the country dropdown and whether the field has been focused
    var expanded by remember { mutableStateOf(false) }
    // Latch that becomes true on the first focus and is never reset, so the unfocused event
    // Compose sends when the modifier first attaches does not trigger onFocusLost.
    var isFocused by remember { mutableStateOf(false) }

    // Derived from the state on every recomposition, so a type change from the dropdown switches
    // the field's value, readOnly flag and transformation together.
    val isInternational = state.phoneNumberType == PhoneNumberType.INTERNATIONAL
    // Any non-empty errorMessage both shows ErrorText as supporting text and turns on the field's
    // error styling.
    val hasError = state.errorMessage.isNotEmpty()

    // layout for phone number field
    Column(
        modifier = state.modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // actual text field, check for international and handle accordingly
        OutlinedTextField(
            value = if (isInternational) {
                // International mode shows a fixed resource string instead of state.phoneNumber;
                // together with readOnly and the guarded onValueChange, this text cannot be
                // edited.
                stringResource(R.string.non_us_phone_number)
            } else {
                // In US mode the shown value is whatever the state holds, so the text only changes
                // after onPhoneNumberChanged updates the state.
                state.phoneNumber
            },
            onValueChange = { inputValue ->
                if (!isInternational) {
                    // Drops every non-digit, so pasted "(555) 123-4567" becomes "5551234567" (ten
                    // digits) and is forwarded.
                    val filteredDigits = inputValue.filter { it.isDigit() }
                    // Limit to 10 digits for US phone numbers
                    if (filteredDigits.length <= 10) {
                        // Only called when there are at most ten digits; for an eleven-digit paste
                        // nothing is forwarded, so the field keeps the previous value rather than
                        // a truncated one.
                        state.onPhoneNumberChanged(filteredDigits)
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    if (!isFocused) {
                        // Before the latch is set, unfocused events are skipped; the first focused
                        // event sets it.
                        if(focusState.isFocused) {
                            isFocused = true
                        }
                    } else {
                        if(!focusState.isFocused) {
                            // Once latched, every later loss of focus calls state.onFocusLost.
                            state.onFocusLost()
                        }
                    }
                },
            readOnly = isInternational,
            label = { Text(stringResource(R.string.phone_number_mobile)) },
            placeholder = {
                Text(
                    text = state.placeholderText,
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
            leadingIcon = {
                PhoneNumberTypeSelector(
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                    phoneNumberType = state.phoneNumberType,
                    onTypeSelected = { newType ->
                        state.onPhoneNumberTypeChanged(newType)
                        expanded = false
                    }
                )
            },
            supportingText = if (hasError) {
                { ErrorText(state.errorMessage) }

            } else {
                // With no error there is no supporting text.
                null
            },
            isError = hasError,
            visualTransformation = if (isInternational) {
                // The fixed international text is shown without formatting.
                VisualTransformation.None
            } else {
                // In US mode, state.visualTransformation changes only how the digits are
                // displayed, so state.phoneNumber keeps the raw digit string.
                state.visualTransformation
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = keyboardActions,
            singleLine = true,
            shape = MaterialTheme.shapes.small,
        )
    }
}

/**
 * Composable for [PhoneNumberField] preview
 */
@Composable
fun PhoneNumberFieldPreview() {
    // Sample in US mode with a non-empty error, so the error styling and ErrorText are visible;
    // the callbacks do nothing, so typing leaves the value unchanged.
    ThemedContent {
        PhoneNumberField(
            state = PhoneNumberFieldState(
                onPhoneNumberChanged = {},
                onPhoneNumberTypeChanged = {},
                onFocusLost = {},
                phoneNumber = "1234567890",
                phoneNumberType = PhoneNumberType.US,
                errorMessage = "Oh, there's an error!"
            )
        )
    }
}

/**
 * Dropdown menu for selecting phone number type.
 *
 * @param expanded: Boolean to determine if the dropdown is expanded
 * @param onExpandedChange: Function to handle expanded state change
 * @param phoneNumberType: PhoneNumberType to be used for the dropdown
 * @param onTypeSelected: Function to handle menu selection
 */
@Composable
private fun PhoneNumberTypeSelector(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    phoneNumberType: PhoneNumberType,
    onTypeSelected: (PhoneNumberType) -> Unit,
) {
    // Chooses both the leading content (text or flag) and the countryCode text below.
    val isInternational = phoneNumberType == PhoneNumberType.INTERNATIONAL

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Clicking anywhere in the row opens the menu; the IntrinsicSize.Min height lets the
        // divider's fillMaxHeight match the tallest child instead of filling all available height.
        Row(
            modifier = Modifier
                .clickable { onExpandedChange(true) }
                .padding(horizontal = Dimens.small)
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // International mode shows decoded text in the tyrian font; US mode shows the flag
            // drawable, and Color.Unspecified keeps the drawable's own colors untinted.
            if (isInternational) {
                Text(
                    text = StringDecoder.decode("YosWG"),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = Dimens.fontSize,
                    fontFamily = AppTypography.tyrianFontFamily,
                )
            } else {
                Icon(
                    painter = painterResource(R.drawable.us_flag),
                    contentDescription = stringResource(R.string.phone_number_mobile),
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
            }
            // The two decode calls select different texts for US and international, shown with
            // padding after the flag or text.
            val countryCode = if (!isInternational) {
                StringDecoder.decode("YosWC")
            } else {
                StringDecoder.decode("YosWl")
            }
            Text(
                countryCode,
                modifier = Modifier.padding(start = Dimens.xSmall),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )

            // A further decoded text, sized with Dimens.iconXSmall and drawn in the tyrian font,
            // that is the same in both modes.
            Text(
                text = StringDecoder.decode("YosWH"),
                modifier = Modifier.padding(start = Dimens.xSmall),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = Dimens.iconXSmall,
                fontFamily = AppTypography.tyrianFontFamily,
            )
            // Full-height divider that separates the selector from the typed number.
            VerticalDivider(
                modifier = Modifier
                    .padding(start = Dimens.small)
                    .fillMaxHeight(),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )
        }
        // Dropdown menu with US and International options
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { onExpandedChange(false) },
        ) {
            // The selector never closes the menu on a pick itself; PhoneNumberField's
            // onTypeSelected updates the state and then sets expanded to false. Only a dismiss
            // closes it through onExpandedChange.
            DropdownMenuItem(
                text = {
                    Text(stringResource(R.string.us_phone_country))
                },
                onClick = { onTypeSelected(PhoneNumberType.US) }
            )
            // Choosing this makes the field read-only and replaces the shown number with the fixed
            // international string.
            DropdownMenuItem(
                text = {
                    Text(stringResource(R.string.international_phone_country))
                },
                onClick = { onTypeSelected(PhoneNumberType.INTERNATIONAL) }
            )
        }
    }
}

/**
 * Preview for [PhoneNumberTypeSelector][com.example.app.ui.components.PhoneNumberTypeSelector].
 */
@Composable
fun PhoneNumberTypeSelectorPreview() {
    ThemedContent {
        // Closed menu in US mode; the callbacks do nothing, so clicking the row does not open the
        // menu.
        PhoneNumberTypeSelector(
            expanded = false,
            onExpandedChange = {},
            phoneNumberType = PhoneNumberType.US,
            onTypeSelected = {}
        )
    }
}
