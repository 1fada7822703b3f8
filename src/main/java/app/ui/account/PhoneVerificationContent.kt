package app.ui.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.theme.Dimens

/**
 * The add-account screen's identity-check sheet: the member's phones as choices, a send button once
 * one is chosen, and resend / change-phone actions. Every tap goes to [callbacks].
 */
@Composable
fun verificationContent(
    phoneNumber: String,
    phoneNumberForVerification: List<String>,
    callbacks: PhoneNavigationCallbacks,
) {
    Column(modifier = Modifier.padding(Dimens.large)) {
        SectionHeader(title = stringResource(R.string.identity_verification))
        Text(text = stringResource(R.string.send_code_to))
        // A phone shows as chosen only when it equals phoneNumber, so "" marks none.
        phoneNumberForVerification.forEach { phone ->
            RadioOption(text = phone, selected = phone == phoneNumber, onClick = { callbacks.onPhoneNumberSelected(phone) })
        }
        // Enabled only once a phone is chosen.
        LabeledButton(
            text = stringResource(R.string.continue_to_verification),
            enabled = phoneNumber.isNotEmpty(),
            onClick = callbacks.onSendClicked,
        )
        // Resend and change-phone stay enabled whatever is chosen.
        TextButton(onClick = callbacks.onResendClicked) { Text(stringResource(R.string.send_confirmation_code)) }
        TextButton(onClick = callbacks.onChangePhoneClicked) { Text(stringResource(R.string.update_phone_number)) }
    }
}
