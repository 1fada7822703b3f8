/*
 * Renders a one-time-code verification screen as a stateless composable. It reads one OtpUiState
 * snapshot and reports each user action as an OtpUiEvent through a single callback, so all state
 * changes happen in the caller. The layout is a fixed header above a weighted scrolling column
 * with banners, a six-digit passcode field, submit and resend buttons, and a privacy/terms row.
 * After the layout, showOidcInfo receives loading and dialog flags from the same snapshot.
 */
package app.ui.editor

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import com.app.auth.login.result.model.state.VerificationType
import app.ui.components.IconType as BannerIcon
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.PasscodeField
import app.ui.components.PrivacyTermsRow
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import com.app.auth.ui.components.showOidcInfo
import app.ui.editor.OtpContract.OtpUiEvent
import app.ui.editor.OtpContract.OtpUiState
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

@Composable
fun OtpVerificationScreen(
    state: State<OtpUiState>,
    onEvent: (OtpUiEvent) -> Unit
) {

    // Route the device back button to the event handler
    BackHandler { onEvent(OtpUiEvent.SubmitCode) }

    // Used to hide the keyboard when the code is submitted
    val keyboardController = LocalSoftwareKeyboardController.current

    // Reading state.value here makes this composable recompose whenever the holder publishes a new
    // OtpUiState, and every child below works from this one snapshot.
    val uiState = state.value

    // Composable that represents the OTP verification screen
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        VerificationHeader(
            verificationType = uiState.successValidationTarget,
            onEvent = onEvent
        )

        // weight(1f) gives this scrolling column all the height left under the header, so the
        // header stays in place while the rest of the content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Show Messages
            OtpMessages(value = uiState)

            // The field is given a length of 6 and a numeric keyboard. Its onDone does the same as
            // the submit button: it hides the keyboard, then sends ShowLoading. Keyboard
            // submission and button submission therefore reach the caller identically.
            PasscodeField(
                code = uiState.otpCode,
                passwordLength = 6,
                onValueChange = { value ->
                    onEvent(OtpUiEvent.OtpEntered(value))
                },
                onDone = {
                    keyboardController?.hide()
                    onEvent(OtpUiEvent.ShowLoading)
                },
                columnScope = this,
                keyboardType = KeyboardType.Number,
                contentDescription = stringResource(id = R.string.mfa_confirmation_code)
            )

            HeightSpacer(Dimens.xxxLarge)

            // The enabled flag comes straight from isSubmitButtonEnabled, so the caller alone
            // decides when submission is allowed.
            LabeledButton(
                text = stringResource(id = R.string.submit),
                enabled = uiState.isSubmitButtonEnabled,
                onClick =
                    {
                    keyboardController?.hide()
                    onEvent(OtpUiEvent.ShowLoading)
                }
            )

            HeightSpacer(Dimens.standard)

            Text(
                text = stringResource(id = R.string.didnt_receive_the_code),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
            HeightSpacer(Dimens.standard)
            // The enabled flag comes from isRequestNewCodeButtonEnabled, and a click sends
            // ClearOtp.
            IconOutlinedButton(
                text = stringResource(id = R.string.passkey_request_new_code),
                isEnabled = uiState.isRequestNewCodeButtonEnabled,
                onClick = { onEvent(OtpUiEvent.ClearOtp) }
            )

            Spacer(modifier = Modifier.weight(1f))

            PrivacyTermsRow(
                onPrivacyClick = { onEvent(OtpUiEvent.Retry) },
                onTermsClick = { onEvent(OtpUiEvent.HideLoading) }
            )
        }
    }

    // This call sits outside the Column, so whatever it draws is not part of the scrolling layout.
    // Its arguments are positional, so their order matters. The three lambdas map, in order, to
    // ConfirmPasskeySetup, CancelPasskeySetup and RequestNewCode.
    showOidcInfo(
        uiState.isLoading,
        uiState.oidcInfoDialogData,
        { onEvent(OtpUiEvent.ConfirmPasskeySetup) },
        uiState.showCancelPasskeySetupDialog,
        { onEvent(OtpUiEvent.CancelPasskeySetup) },
        {  onEvent(OtpUiEvent.RequestNewCode) }
    )
}

/**
 * The top bar's back click sends the same event as the BackHandler in OtpVerificationScreen, so
 * the device back button and the on-screen back arrow behave alike.
 */
@Composable
private fun VerificationHeader(
    verificationType: String?,
    onEvent: (OtpUiEvent) -> Unit,
) {
    // Top bar with back navigation
    TopBar(
        title = stringResource(id = R.string.login),
        onBackClick = { onEvent(OtpUiEvent.SubmitCode) },
    )

    // find returns null when verificationType is null or matches no entry's type, and null falls
    // to the else branch. A string equal to PHONE_UPDATE's type gets the phone title, while an
    // unknown string gets the generic prompt.
    val headerText = when (VerificationType.entries.find { it.type == verificationType }) {
        VerificationType.IDENTITY_PHONE_HIGH, VerificationType.PHONE_UPDATE ->
            stringResource(id = R.string.verify_phone_number_info_title)

        else -> stringResource(id = R.string.enter_verification_code)
    }

    // Header - Verification Screen
    SectionHeader(
        title = headerText
    )
}

/**
 * The heading formats the last four characters of phoneNumber into the string resource. For
 * example, "5551234567" gives "4567", and a number shorter than four characters, such as "12", is
 * used whole.
 */
@Composable
private fun OtpMessages(value: OtpUiState) {
    // The two banners are independent, so both can show at once. Each one adds its spacer only
    // when shown, which leaves no empty gap when it is hidden.
    if (value.showInvalidCodeMessage) {
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(id = R.string.code_did_not_match))
        )
        HeightSpacer(Dimens.standard)
    }

    if (value.isNewCodeSent) {
        Banner(
            iconType = BannerIcon.INFO,
            message = AnnotatedString(stringResource(id = R.string.new_code_has_been_sent))
        )
        HeightSpacer(Dimens.standard)
    }

    // Heading message
    Text(
        text = String.format(
            stringResource(id = R.string.enter_the_one_time_verification_code),
            value.phoneNumber.takeLast(4)
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
    )
    HeightSpacer(Dimens.large)

}

@Composable
@Preview(showBackground = true, name = "OtpVerificationScreen - Initial state")
fun PreviewOtpVerificationScreen() {
    ThemedContent { }
}
