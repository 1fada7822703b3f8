/*
 * Renders a stateless screen where the user picks a contact to receive a one-time verification
 * code before setting up a passkey. It reads ContactInfoUiState from a State holder and reports
 * every tap as a PasskeyPhoneVerification.Action through onAction, so the caller owns all state
 * changes. The intro header stays fixed while the notes, contact choices and privacy row scroll
 * beneath it. Two overlays sit on top and are driven only by state flags: the showOidcInfo dialog
 * and the no-US-phone VerificationPrompt.
 */
package app.ui.contactinfo2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.IconOutlinedButton
import app.ui.components.PrivacyTermsRow
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.VerificationMessage
import app.ui.components.VerificationPrompt
import app.ui.components.VerticalSpacer
import com.app.auth.ui.components.showOidcInfo
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun ContactInfoScreen(
    state: State<PasskeyPhoneVerification.ContactInfoUiState>,
    onAction: (PasskeyPhoneVerification.Action) -> Unit
) {
    // Reading through the delegate makes the screen recompose whenever the holder's value changes.
    val uiState by state

    // System back dispatches ShowLoading, the same action as the top bar's back arrow, so both
    // back routes reach one handler.
    BackHandler(
        onBack = {
            onAction(PasskeyPhoneVerification.Action.ShowLoading)
        }
    )

    Column(
        modifier = Modifier
            .padding(Dimens.Large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        IntroSection(onAction)
        // weight(1f) gives this column the height left under the intro section, so only this part
        // scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SendCodeNote()
            ContactMethodSection(uiState,onAction)
            NoUsPhoneSection(onAction)

            Spacer(Modifier.weight(1f))

            PrivacyTermsRow(
                onPrivacyClick = { onAction(PasskeyPhoneVerification.Action.ShowRetry) },
                onTermsClick = { onAction(PasskeyPhoneVerification.Action.ShowSkip) }
            )
        }
    }
    // Two separate flags are passed here: isLoading goes to showLoading, and showLoading goes to
    // showPasskeySetup. Confirm dispatches ShowOtpVerified, passkey confirm dispatches
    // ShowCancelDialog, and passkey dismiss dispatches ShowSetupComplete.
    showOidcInfo(
        showLoading = uiState.isLoading,
        info = uiState.oidcDialogConfig,

        onConfirm = {
            onAction(PasskeyPhoneVerification.Action.ShowOtpVerified)
        },

        showPasskeySetup = uiState.showLoading,
        onPasskeyConfirm = { onAction(PasskeyPhoneVerification.Action.ShowCancelDialog) },
        onPasskeyDismiss = { onAction(PasskeyPhoneVerification.Action.ShowSetupComplete) }
    )


    // The prompt is composed only while the flag is true, and it stays up until the state sets the
    // flag false again. Cancel dispatches ShowPasskeyPrompt and confirm dispatches ShowVerifying.
    if (uiState.showNoUsPhoneDialog) {
        VerificationPrompt(
            onCancel = { onAction(PasskeyPhoneVerification.Action.ShowPasskeyPrompt) },
            onConfirm = { onAction(PasskeyPhoneVerification.Action.ShowVerifying) }
        )
    }
}
/**
 * Offers two alternatives to the listed contacts: an outlined button that dispatches ShowOtpSent,
 * and a centred label.
 */
@Composable
private fun NoUsPhoneSection(onAction: (PasskeyPhoneVerification.Action) -> Unit) {
    IconOutlinedButton(
        text =stringResource(R.string.i_do_not_recognize_th_phone_number),
        onClick = {
            onAction(PasskeyPhoneVerification.Action.ShowOtpSent)
        }
    )
    VerticalSpacer(Dimens.Standard)

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tapping the label only dispatches ShowNoUsPhoneDialog. The prompt above appears once the
        // state's showNoUsPhoneDialog becomes true.
        ActionLabel(
            text = stringResource(R.string.i_do_not_have_a_us_phone_number),
            fontWeight = FontWeight.Medium,
            onClick = {
                onAction(PasskeyPhoneVerification.Action.ShowNoUsPhoneDialog)
            }
        )
        VerticalSpacer(Dimens.Standard)
    }

}

/**
 * Lists each contact as a radio option and enables the delivery choices only after a contact is
 * selected.
 */
@Composable
private fun ContactMethodSection(
    state: PasskeyPhoneVerification.ContactInfoUiState,
    onAction: (PasskeyPhoneVerification.Action) -> Unit
) {
    Text(
        text = stringResource(R.string.send_code_to),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium
    )
    // Selection is decided with ==, so two equal entries in contactItems would both show as
    // selected. An empty list renders only the heading.
    state.contactItems.forEach { contact ->
        RadioOption(
            text = contact.contactInfo,
            selected = contact == state.selectedContactInfo,
            onClick = { onAction(PasskeyPhoneVerification.Action.ContactSelected(contact)) }
        )
    }
    VerticalSpacer(Dimens.XxLarge)

    // With selectedContactInfo null, both choices stay disabled. Once enabled, text message
    // dispatches ShowHelp and voice call dispatches ShowClose. showSendCode is fixed to false.
    VerificationMessage(
        message = stringResource(R.string.how_would_you_like_to_receive_the_code),
        onTextMessage = { onAction(PasskeyPhoneVerification.Action.ShowHelp) },
        onVoiceCall = { onAction(PasskeyPhoneVerification.Action.ShowClose) },
        showSendCode = false,
        enabled = state.selectedContactInfo != null
    )
    VerticalSpacer(Dimens.Standard)
}
/**
 * The top bar's back arrow dispatches ShowLoading, matching the BackHandler in ContactInfoScreen.
 */
@Composable
private fun IntroSection(onAction: (PasskeyPhoneVerification.Action) -> Unit) {
    TopBar(
        title = stringResource(R.string.login),
        onBackClick = { onAction(PasskeyPhoneVerification.Action.ShowLoading) }
    )
    SectionHeader(title = stringResource(R.string.before_you_set_up_your_passkey))
}

/**
 * Two explanatory paragraphs in the same muted colour, with a larger gap after the second one
 * before the contact list begins.
 */
@Composable
private fun SendCodeNote() {
    Text(
        text = stringResource(R.string.we_will_send_you_a_one_time_verification_code),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
    )
    VerticalSpacer(Dimens.Standard)
    Text(
        text = stringResource(R.string.healthequity_will_never_contact_you_to_request),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
    )
    VerticalSpacer(Dimens.Large)
}

/**
 * The preview wraps ContactInfoComposables.PreviewContactInfoScreen in AppTheme so it renders with
 * the app's colours and typography.
 */
@Preview
@Composable
fun ContactInfoScreenPreview() {
    AppTheme {
        ContactInfoComposables.PreviewContactInfoScreen()
    }
}
