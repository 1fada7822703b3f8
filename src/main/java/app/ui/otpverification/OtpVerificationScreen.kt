/*
 * Renders a one-time code verification screen as a stateless composable. It reads a single
 * VerificationState snapshot and reports every user action as a VerificationEvent through onEvent,
 * leaving all state changes to whoever owns the State. verificationContent lays out a top bar and
 * a scrollable column with status banners, a four-character code field, a confirm button, the
 * resend area and privacy and terms links. It then draws a cancel dialog and a loading dialog on
 * top when flags ask for them. showCodeStatus and showResendSection take the same snapshot, so
 * isNewCodeSent and showInvalidCodeMessage shape both the banner area and the resend area.
 */
package app.ui.otpverification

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.PrivacyTermsRow
import app.ui.components.passcodeField
import app.ui.theme.Dimens
import app.ui.otpverification.VerificationContract.VerificationEvent
import app.ui.otpverification.VerificationContract.VerificationState
import com.example.app.ui.screens.auth.verification.phoneverification.OtherOptionsSection
import com.example.app.ui.screens.auth.verification.CancelVerificationDialog
import com.example.app.ui.screens.auth.verification.VerificationTopBar

@Composable
fun verificationContent(
    state: State<VerificationState>,
    onEvent: (VerificationEvent) -> Unit
) {
    // Reading state.value once here subscribes this composable to the State and gives every child
    // the same snapshot for this composition.
    val s = state.value
    Column(
        modifier = Modifier.fillMaxSize().padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerificationTopBar { onEvent(VerificationEvent.ConfirmCode) }
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            showCodeStatus(s)
            // Each edit sends SubmitCode with the field's text, so the owner must write it back
            // into otpCode or the typed characters won't appear. The keyboard's done action sends
            // the same Dismiss event as the confirm button.
            passcodeField(
                code = s.otpCode,
                passwordLength = 4,
                onValueChange = { onEvent(VerificationEvent.SubmitCode(it)) },
                onDone = { onEvent(VerificationEvent.Dismiss) },
                columnScope = this,
                keyboardType = KeyboardType.Text,
                contentDescription = stringResource(R.string.enter_confirmation_code)
            )
            HeightSpacer(Dimens.standard)
            // The controller can be null when no keyboard is available, which is why the click
            // handler uses a safe call.
            val keyboard = LocalSoftwareKeyboardController.current
            // The event is sent before the keyboard is hidden, and the button stays disabled while
            // isConfirmButtonEnabled is false.
            LabeledButton(
                text = stringResource(R.string.confirm),
                onClick = {
                    onEvent(VerificationEvent.Dismiss)
                    keyboard?.hide()
                },
                enabled = s.isConfirmButtonEnabled
            )
            showResendSection(s, onEvent)
            Spacer(modifier = Modifier.weight(1F))
            PrivacyTermsRow(
                onPrivacyClick = { onEvent(VerificationEvent.Back) },
                onTermsClick = { onEvent(VerificationEvent.Refresh) })
        }
    }
    // Both dialogs sit outside the Column, so they draw over the content, and both can show at
    // once if both flags are set.
    if (s.showCancelVerificationDialog) {
        CancelVerificationDialog(
            onDismiss = { onEvent(VerificationEvent.Retry) },
            onConfirm = { onEvent(VerificationEvent.CancelVerification) })
    }
    if (s.isLoading) {
        // NavDialog gets no callbacks, so it sends no events while isLoading is true.
        NavDialog()
    }
}

/**
 * Up to three banners stack in a fixed order: new code, invalid code, then service error. Each
 * flag is checked on its own, so several can show together. The two instruction texts below them
 * always show.
 */
@Composable
private fun showCodeStatus(
    state: VerificationState
) {
    if (state.isNewCodeSent) {
        Banner(
            iconType = BannerIcon.INFO,
            message = AnnotatedString(stringResource(R.string.new_code_has_been_sent)),
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.showInvalidCodeMessage) {
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.code_did_not_match)),
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.showServiceErrorMessage) {
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
        )
        HeightSpacer(Dimens.standard)
    }
    Text(
        text = stringResource(R.string.confirmation_code_has_been_sent),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyLarge
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.enter_confirmation_code),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)
}

/**
 * For example, with isNewCodeSent false and showInvalidCodeMessage true, this shows the wait text,
 * the request button, an xxLarge gap and OtherOptionsSection(true). When isNewCodeSent is true,
 * only OtherOptionsSection(false) shows, whatever showInvalidCodeMessage holds.
 */
@Composable
private fun showResendSection(state: VerificationState, onEvent: (VerificationEvent) -> Unit) {
    HeightSpacer(Dimens.standard)
    if (state.isNewCodeSent) {
        OtherOptionsSection(false) { onEvent(VerificationEvent.ResendCode) }
    } else {
        Text(
            text = stringResource(R.string.wait_for_code_info),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        HeightSpacer(Dimens.standard)
        IconOutlinedButton(
            text = stringResource(R.string.request_new_code), onClick = {
                onEvent(VerificationEvent.Start)
            }
        )
        if (state.showInvalidCodeMessage) {
            HeightSpacer(Dimens.xxLarge)
            OtherOptionsSection(true) { onEvent(VerificationEvent.ResendCode) }
        }
    }
}
