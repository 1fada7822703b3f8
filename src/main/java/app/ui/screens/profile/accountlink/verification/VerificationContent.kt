package app.ui.screens.profile.accountlink.verification

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.account.PhoneNavigationCallbacks
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.theme.Dimens

/**
 * The external-accounts screen's identity-check sheet: the member's phones as choices (a choice is
 * submitted at once), a button that goes on with the chosen phone, and the update-phone and skip
 * exits. Every tap goes to [navigation].
 */
@Composable
fun verificationContent(
    selectedPhoneNumber: String,
    availablePhoneNumbers: List<String>,
    navigation: PhoneNavigationCallbacks,
) {
    Column(modifier = Modifier.padding(Dimens.large)) {
        SectionHeader(title = stringResource(R.string.identity_verification))
        Text(text = stringResource(R.string.send_code_to))
        // One radio per phone. A tap submits that phone at once rather than only marking it, and a
        // radio shows as selected only on an exact string match with selectedPhoneNumber.
        availablePhoneNumbers.forEach { phone ->
            RadioOption(text = phone, selected = phone == selectedPhoneNumber, onClick = { navigation.onSubmitPhoneNumber(phone) })
        }
        // Disabled while no phone is chosen, which is when selectedPhoneNumber is the empty
        // string. Its tap goes to onRefresh, not onSubmitPhoneNumber.
        LabeledButton(
            text = stringResource(R.string.continue_to_verification),
            enabled = selectedPhoneNumber.isNotEmpty(),
            onClick = navigation.onRefresh,
        )
        // The update-phone exit is wired to onConfirm and the unrecognised-number exit to onSkip.
        TextButton(onClick = navigation.onConfirm) { Text(stringResource(R.string.update_phone_number)) }
        TextButton(onClick = navigation.onSkip) { Text(stringResource(R.string.i_do_not_recognize_th_phone_number)) }
    }
}
