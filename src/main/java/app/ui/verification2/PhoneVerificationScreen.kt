/*
 * Renders a phone one-time-code verification screen in Compose from a PhoneVerificationState
 * snapshot, and reports each user gesture as a PhoneVerificationEvent through onEvent instead of
 * changing state itself. verifyOtpContent builds a fixed top bar and header above a scrolling body
 * that holds the error banners, a six-digit passcode field, the submit button, and then either the
 * resend section or an attempts-exhausted banner, chosen by the resend attempt count.
 * showFadingMessage pairs a timed coroutine with a fade animation so that a success message is
 * shown and later reported back as RequestCall. What appears on screen depends entirely on the
 * next state the caller supplies.
 */
package app.ui.verification2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.passcodeField
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpUserAction as PhoneVerificationEvent
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpUiState as PhoneVerificationState
import app.ui.theme.Dimens
import app.ui.theme.ScreenScaffold
import kotlinx.coroutines.delay

/**
 * Stacks optional banners above the instructions, with the service error first and the code
 * mismatch second. Each banner adds its spacer only when it is shown, and both can appear at once.
 */
@Composable
private fun showOtpErrorMessages(state: PhoneVerificationState) {
    if (state.showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi) {
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request)),
        )
        HeightSpacer(Dimens.Standard)
    }
    if (state.showInvalidCodeMessage) {
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.code_did_not_match)),
        )
        HeightSpacer(Dimens.Standard)
    }
    // Only the last four characters of phoneNumber fill the format placeholder. takeLast returns
    // the whole string when it is shorter than four, so "12" stays "12" and an empty number gives
    // an empty value.
    Text(
        text = stringResource(R.string.enter_the_one_time_verification_code)
            .format(state.phoneNumber.takeLast(4)),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
    )
    HeightSpacer(Dimens.Large)
}

/**
 * This is a ColumnScope extension so that the button can call align, which means it can only be
 * called from inside a Column.
 */
@Composable
private fun ColumnScope.showResendSection(
    onEvent: (PhoneVerificationEvent) -> Unit,
    state: PhoneVerificationState,
) {
    Text(
        text = stringResource(R.string.update_phone_number_request_new_otp_code_description_text),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
    )
    HeightSpacer(Dimens.Large)
    OutlinedButton(
        modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
        border = BorderStroke(Dimens.Line, MaterialTheme.colorScheme.secondary),
        onClick = { onEvent(PhoneVerificationEvent.ResendCode) },
        content = {
            Text(
                text = stringResource(R.string.update_phone_number_request_another_sms_code_cta_title),
                color = MaterialTheme.colorScheme.secondary,
            )
        },
    )
    // When isPhoneNumberSendVerificationCallSuccessful turns true, the success text appears, and
    // RequestCall is sent 3000 ms later.
    showFadingMessage(state.isPhoneNumberSendVerificationCallSuccessful) {
        onEvent(PhoneVerificationEvent.RequestCall)
    }
    // The resend error banner is placed below the button and the fading message, with its own
    // leading spacer.
    if (state.showServiceErrorMessageForResendNewOtpApi) {
        HeightSpacer(Dimens.Large)
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request)),
        )
    }
}

/**
 * LaunchedEffect is keyed on show, so it restarts whenever show changes. If show flips back to
 * false before 3000 ms, the pending coroutine is cancelled and onFinished never runs. While show
 * stays true, onFinished fires after 3000 ms, but the text only starts its 3000 ms fade once show
 * becomes false. That gives about 3 s fully visible and another 3 s fading.
 */
@Composable
fun showFadingMessage(show: Boolean, onFinished: () -> Unit) {
    // The same value, in milliseconds, serves as both the callback delay and the fade-out length.
    val fadeOutDuration = 3000

    LaunchedEffect(show) {
        if (show) {
            delay(fadeOutDuration.toLong())
            onFinished()
        }
    }

    AnimatedVisibility(
        visible = show,
        exit = fadeOut(tween(fadeOutDuration)),
    ) {
        Text(
            text = stringResource(R.string.update_phone_number_verification_success_message),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Attempts 0, 1 and 2 still allow a resend, and any count of 3 or more does not.
 */
private fun canResendOtp(resendNewOtpRequestForPhoneNumberVerificationAttempts: Int): Boolean =
    resendNewOtpRequestForPhoneNumberVerificationAttempts < 3

@Composable
@Suppress("LongMethod")
fun verifyOtpContent(state: State<PhoneVerificationState>, onEvent: (PhoneVerificationEvent) -> Unit) {
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // Reading value here subscribes this composable to the State, so each new state recomposes the
    // whole screen.
    val phoneVerificationState = state.value

    // The system back gesture always sends GoBack. The top bar instead switches to GoToProfile
    // once resends are exhausted.
    BackHandler { onEvent(PhoneVerificationEvent.GoBack) }

    Column(
        modifier = Modifier
            .padding(Dimens.Large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title and the back action branch on the same check. Below 3 attempts the bar shows
        // "back" and sends GoBack, and at 3 or more it shows "profile" and sends GoToProfile.
        TopBar(
            title = if (canResendOtp(phoneVerificationState.resendNewOtpRequestForPhoneNumberVerificationAttempts)) {
                stringResource(R.string.back)
            } else {
                stringResource(R.string.profile)
            },
            onBackClick = {
                onEvent(
                    if (canResendOtp(phoneVerificationState.resendNewOtpRequestForPhoneNumberVerificationAttempts)) {
                        PhoneVerificationEvent.GoBack
                    } else {
                        PhoneVerificationEvent.GoToProfile
                    }
                )
            },
        )

        SectionHeader(title = stringResource(R.string.enter_verification_code))

        // weight(1f) gives the scrolling body all the height left under the header, so the top bar
        // and header stay fixed while the body scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            showOtpErrorMessages(phoneVerificationState)

            // The field shows otpCode from state and reports each edit as OtpCodeChanged, so the
            // typed text appears only after the state holder echoes it back.
            passcodeField(
                code = phoneVerificationState.otpCode,
                passwordLength = 6,
                onValueChange = { onEvent(PhoneVerificationEvent.OtpCodeChanged(it)) },
                onDone = {
                    softwareKeyboardController?.hide()
                    onEvent(PhoneVerificationEvent.HideKeyboard)
                },
                columnScope = this,
                keyboardType = KeyboardType.Number,
                contentDescription = stringResource(R.string.mfa_confirmation_code),
            )

            HeightSpacer(Dimens.XxxLarge)

            // enabled follows isSubmitButtonEnabled. A tap runs the same two steps as the
            // keyboard's done action.
            LabeledButton(
                text = stringResource(R.string.submit),
                enabled = phoneVerificationState.isSubmitButtonEnabled,
                onClick = {
                    softwareKeyboardController?.hide()
                    onEvent(PhoneVerificationEvent.HideKeyboard)
                },
            )

            HeightSpacer(Dimens.Large)
            // This repeats the limit of canResendOtp inline, so both must change together or the
            // top bar and the body will disagree about whether resends remain.
            if (phoneVerificationState.resendNewOtpRequestForPhoneNumberVerificationAttempts < 3) {
                showResendSection(onEvent, phoneVerificationState)
            } else {
                // Once resends are exhausted, the resend controls are replaced by this banner and
                // a button that sends GoToProfile.
                Banner(
                    iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(
                        stringResource(R.string.update_profile_resend_verification_email_attempts_exhaust_message)
                    ),
                )
                Spacer(modifier = Modifier.weight(1f))
                LabeledButton(
                    text = stringResource(R.string.update_phone_number_back_to_profile_button_title),
                    onClick = { onEvent(PhoneVerificationEvent.GoToProfile) },
                )
            }
        }
    }
}

@Preview(name = "Light", showBackground = true)
@Composable
fun verifyOtpPreview() {
    // The preview uses 0 attempts and a disabled submit button, so it shows the resend section and
    // the "back" title, and its onEvent ignores every event.
    ScreenScaffold.ThemedContent {
        verifyOtpContent(
            state = remember {
                mutableStateOf(
                    PhoneVerificationState(
                        isSubmitButtonEnabled = false,
                        resendNewOtpRequestForPhoneNumberVerificationAttempts = 0,
                    )
                )
            },
            {},
        )
    }
}
