/*
 * Builds the Compose screen where a user enters a six-digit one-time code. MfaContent reads the
 * current value of a State<OtpScreenState> and passes it to private section composables. Each user
 * interaction becomes an OtpAction sent through the single onAction callback, so the screen keeps
 * only focus and scroll state of its own. Inside a scrolling column the order is: status banners
 * and instructions, passcode field, remember-device switch, the confirm and follow-up controls,
 * then the legal footer.
 */
package app.login.ui.mfa.otp

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.LegalFooter
import app.ui.components.NavDialogs
import app.ui.components.SectionHeader
import app.ui.components.SwitchSetting
import app.ui.components.TopBar
import app.ui.components.passcodeField
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Renders MfaContent inside AppTheme with a default-constructed state and a handler that ignores
 * every action. Nothing writes to the remembered state, so the preview always shows that one
 * default state.
 */
@Composable
fun MfaScreenPreview() {
    AppTheme {
        MfaContent(
            remember {
                mutableStateOf(OtpScreenStates.OtpScreenState())
            },
            {}
        )
    }
}

/**
 * Puts a label and a switch in one row. The label's weight(1f) takes the leftover width, which
 * pushes the switch to the end. The switch shows isDeviceRemembered and reports the new value as
 * DeviceRememberChanged. It does not change state itself, so it only moves once the caller updates
 * the state.
 */
@Composable
private fun RememberDeviceSection(
    state: OtpScreenStates.OtpScreenState,
    onAction: (OtpScreenStates.OtpAction) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.profile_screen_remember_this_device),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
        SwitchSetting(
            checked = state.isDeviceRemembered,
            onCheckedChange = { onAction(OtpScreenStates.OtpAction.DeviceRememberChanged(it)) }
        )
    }

    // The gap below the row belongs to this section, so callers add no space after it.
    HeightSpacer(Dimens.xxLarge)
}

/**
 * The confirm button is enabled only while isConfirmButtonEnabled is true. A click hides the
 * keyboard, then dispatches ResendCode, the same action the passcode field's onDone sends. The
 * controller is nullable, so when there is no keyboard controller the hide call is skipped and the
 * action is still sent.
 */
@Composable
private fun ConfirmAndResendSection(
    state: OtpScreenStates.OtpScreenState,
    onAction: (OtpScreenStates.OtpAction) -> Unit,
    controller: SoftwareKeyboardController?
) {
    // Confirm button
    LabeledButton(
        text = stringResource(R.string.confirm),
        enabled = state.isConfirmButtonEnabled,
        onClick = {
            controller?.hide()
            onAction(OtpScreenStates.OtpAction.ResendCode)
        }
    )

    HeightSpacer(Dimens.standard)

    // Logic: If new code sent, show "Contact Services". Otherwise, show "Request New Code".
    if (state.isNewCodeSent) {
        Text(
            text = stringResource(R.string.if_you_did_not_receive_a_code_contact_services),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )

        HeightSpacer(Dimens.standard)

        // Dispatches ChangeContact.
        IconOutlinedButton(
            text = stringResource(R.string.contact_member_services),
            onClick = { onAction(OtpScreenStates.OtpAction.ChangeContact) }
        )
    } else {
        Text(
            text = stringResource(R.string.if_you_did_not_receive_a_code_wait_and_request),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )

        HeightSpacer(Dimens.standard)

        // Dispatches DismissError.
        IconOutlinedButton(
            text = stringResource(R.string.request_new_code),
            onClick = { onAction(OtpScreenStates.OtpAction.DismissError) }
        )
    }
}

/**
 * Each of the three banners is checked on its own, so several can be stacked at once. They always
 * appear in this order: new code sent, service error, invalid code, each followed by its own
 * spacer. After them come the header and the line naming where the code went.
 */
@Composable
private fun StatusMessages(
    state: OtpScreenStates.OtpScreenState,
){
    if (state.isNewCodeSent) {
        Banner(
            BannerIcon.INFO,
            AnnotatedString(stringResource(R.string.new_code_has_been_sent))
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.showServiceErrorMessage) {
        Banner(
            BannerIcon.ERROR_EXCLAMATION_ICON,
            AnnotatedString(stringResource(R.string.unexpected_error_message))
        )
        HeightSpacer(Dimens.standard)
    }
    if (state.showInvalidCodeMessage) {
        Banner(
            BannerIcon.ERROR_EXCLAMATION_ICON,
            AnnotatedString(stringResource(R.string.mfa_code_error_text))
        )
        HeightSpacer(Dimens.standard)
    }
    // Header text with accessibility & focus
    val headerText = stringResource(R.string.mfa_confirmation_code)
    // The requester is remembered so the same instance survives recomposition. Together with
    // focusable(), this lets the header itself take focus.
    val focusRequester = remember { FocusRequester() }
    // The semantics description repeats the visible header text for accessibility services.
    Text(
        text = headerText,
        modifier = Modifier
            .semantics { contentDescription = headerText }
            .focusRequester(focusRequester)
            .focusable(),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium
    )

    HeightSpacer(Dimens.standard)

    // Contact info / instructions
    val selectedContactInfo = state.selectedContactInfo
    // The email wording is used only when contact info exists and is marked as email. Every other
    // case uses the phone wording, including a null selection. In that case a decoded fallback
    // fills the placeholder that format() would otherwise fill with contactInfo.
    if (selectedContactInfo != null && selectedContactInfo.isEmail) {
        Text(
            text = stringResource(R.string.mfa_code_sent_to_email).format(
                selectedContactInfo.contactInfo
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    } else {
        Text(
            text = stringResource(R.string.mfa_code_sent_to_phone).format(
                selectedContactInfo?.contactInfo ?: StringDecoder.decode("Y5k9")
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    HeightSpacer(Dimens.large)
}

/**
 * Stateless entry point: it renders from state.value and reports every event through onAction,
 * leaving all state changes to the caller.
 */
@Composable
fun MfaContent(
    state: State<OtpScreenStates.OtpScreenState>,
    onAction: (OtpScreenStates.OtpAction) -> Unit
) {
    // The controller comes from the composition and may be null; callers below use safe calls on
    // it.
    val controller = LocalSoftwareKeyboardController.current

    // The system back gesture dispatches ConfirmOtp, the same action as the top bar's back arrow.
    BackHandler {
        onAction(OtpScreenStates.OtpAction.ConfirmOtp)
    }

    // The loading dialog is drawn in addition to the column, not in place of it, so the content
    // stays composed underneath.
    if(state.value.isLoading) NavDialogs.NavDialog()

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = StringDecoder.decode("Y5kG"),
            onBackClick = { onAction(OtpScreenStates.OtpAction.ConfirmOtp) }
        )

        SectionHeader(title = stringResource(R.string.two_step_authentication))

        // This column takes the height left under the headers and scrolls, so long banner stacks
        // do not push the footer off a fixed layout.
        Column(
            modifier    = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            StatusMessages(state.value)

            // The field expects six digits on a numeric keyboard. Each edit is sent as OtpChanged,
            // and the field only shows whatever otpCode comes back in state. Passing this gives
            // the field the inner ColumnScope.
            passcodeField(
                code = state.value.otpCode,
                passwordLength = 6,
                onValueChange = { onAction(OtpScreenStates.OtpAction.OtpChanged(it)) },
                onDone = {
                    controller?.hide()
                    onAction(OtpScreenStates.OtpAction.ResendCode)
                },
                columnScope = this,
                keyboardType = KeyboardType.Number,
                contentDescription = stringResource(R.string.mfa_confirmation_code)
            )

            HeightSpacer(Dimens.standard)

            RememberDeviceSection(state.value, onAction)

            ConfirmAndResendSection(state.value, onAction, controller)

            Spacer(Modifier.weight(1f))

            // The privacy link dispatches RequestSupport and the terms link dispatches ClearInput.
            LegalFooter.PrivacyTermsRow(
                onPrivacyClick = { onAction(OtpScreenStates.OtpAction.RequestSupport) },
                onTermsClick = { onAction(OtpScreenStates.OtpAction.ClearInput) }
            )

        }

    }
}
