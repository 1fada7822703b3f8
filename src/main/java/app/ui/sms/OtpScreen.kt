package app.ui.sms

import androidx.activity.compose.BackHandler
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.PasscodeField
import app.ui.components.PrivacyTermsRow
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.sms.OtpScreenState.OtpResult
import app.ui.sms.OtpScreenState.OtpUiState
import app.ui.theme.Dimens
import com.app.auth.ui.components.showOidcInfo
import ixvora.n739h8.nZDmA2.R

/**
 * The sign-in journey's one-time-code step that OtpVerificationViewModel drives (written from its preview,
 * SmsComposables, laid out as the journey's other code step, editor's OtpVerificationScreen). Each control sends
 * the result whose handling in the view model does what the control does: the typed code (`ServerCode`), submit
 * (`Timeout`), a new code (`Cancelled`), leaving the journey (`ResendSuccess`), the information dialog's button
 * (`RateLimited`), and the privacy and terms links (`NetworkError`, `Unknown`, in that order as in the editor's step).
 */
@Composable
fun OtpScreen(
    uiState: State<OtpUiState>,
    onResult: (OtpResult) -> Unit,
) {
    // System back leaves the journey the same way as the top bar's arrow: both send ResendSuccess.
    BackHandler { onResult(OtpResult.ResendSuccess) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val state = uiState.value
    // Shared by the keyboard's done action and the submit button, and hides the keyboard before
    // sending Timeout. The done action calls it even while the submit button is disabled.
    val submit = {
        keyboardController?.hide()
        onResult(OtpResult.Timeout)
    }

    Column(modifier = Modifier.padding(Dimens.large).fillMaxSize()) {
        TopBar(title = stringResource(id = R.string.login), onBackClick = { onResult(OtpResult.ResendSuccess) })
        SectionHeader(title = stringResource(id = R.string.enter_verification_code))

        // Weight 1f gives this scroll area the height left under the top bar and header, which
        // stay fixed while the rest scrolls.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The mismatch banner and the new-code banner can both show; the mismatch one comes
            // first.
            if (state.isInvalidCode) {
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(id = R.string.code_did_not_match))
                )
                HeightSpacer(Dimens.standard)
            }
            if (state.showResendSent) {
                Banner(
                    iconType = IconType.INFO,
                    message = AnnotatedString(stringResource(id = R.string.new_code_has_been_sent))
                )
                HeightSpacer(Dimens.standard)
            }
            Text(
                text = state.contactName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
            HeightSpacer(Dimens.large)

            // Six digits on a number keyboard. Each change sends the field's whole text as
            // ServerCode. The field shows state.otpCode, so typed digits appear only once the view
            // model puts them into state.
            PasscodeField(
                code = state.otpCode,
                passwordLength = 6,
                onValueChange = { onResult(OtpResult.ServerCode(it)) },
                onDone = submit,
                columnScope = this,
                keyboardType = KeyboardType.Number,
                contentDescription = stringResource(id = R.string.mfa_confirmation_code)
            )
            HeightSpacer(Dimens.xxxLarge)

            // A resend in flight turns validation off, so the code can't be submitted until the step answers.
            LabeledButton(
                text = stringResource(id = R.string.submit),
                enabled = state.isCodeComplete && state.isValidationEnabled,
                onClick = submit
            )
            HeightSpacer(Dimens.standard)
            Text(
                text = stringResource(id = R.string.didnt_receive_the_code),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
            HeightSpacer(Dimens.standard)
            // Only a load in progress disables a new-code request; it stays enabled while submit
            // is blocked.
            IconOutlinedButton(
                text = stringResource(id = R.string.passkey_request_new_code),
                isEnabled = !state.isLoading,
                onClick = { onResult(OtpResult.Cancelled) }
            )

            Spacer(modifier = Modifier.weight(1f))
            PrivacyTermsRow(
                onPrivacyClick = { onResult(OtpResult.NetworkError) },
                onTermsClick = { onResult(OtpResult.Unknown) }
            )
        }
    }

    // The information dialog's button sends RateLimited; the other two callbacks are empty, so
    // their actions do nothing here.
    showOidcInfo(state.isLoading, state.dialogConfig, { onResult(OtpResult.RateLimited) }, false, {}, {})
}
