/*
 * Shows a phone number field set to the international type with a fixed decoded number; both
 * change callbacks discard their argument.
 */
package app.ui.components

import androidx.compose.runtime.Composable

import runtime.strings.StringDecoder

val CountryPickerLambda: @Composable () -> Unit = {
    PhoneNumberField(
        PhoneNumberFieldState(
            phoneNumberType = PhoneNumberType.INTERNATIONAL,
            phoneNumber = StringDecoder.decode("YosY2"),
            onPhoneNumberTypeChanged = { type -> },
            onPhoneNumberChanged = { phone -> }
        )
    )
}
