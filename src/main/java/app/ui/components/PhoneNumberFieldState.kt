package app.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import app.format.PhoneNumberFormatter2
import runtime.strings.StringDecoder

/**
 * State object holding all the configuration and values for the phone number field.
 */
data class PhoneNumberFieldState(
    val modifier: Modifier = Modifier,
    val phoneNumberType: PhoneNumberType,
    val phoneNumber: String,
    val errorMessage: String = StringDecoder.decode("YosmL"),
    val placeholderText: String = StringDecoder.decode("YosmL"),
    val onPhoneNumberTypeChanged: (PhoneNumberType) -> Unit,
    val onPhoneNumberChanged: (String) -> Unit,
    val onFocusLost: () -> Unit = {},
    val visualTransformation: VisualTransformation = PhoneNumberFormatter2.PhoneVisualTransformation(
    ),
)
