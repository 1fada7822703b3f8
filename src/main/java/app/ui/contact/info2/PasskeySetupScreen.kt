/*
 * Renders the phone-number step shown before passkey setup and turns every user action into a
 * ContactInfoEvent passed to onEvent. PasskeySetupScreen reads the current ContactInfoUiState,
 * lays out a top bar, a scrolling body and a privacy/terms row, and hands the state and event
 * lambdas to PhoneNumberEntry. The error banner, send-button enablement and each dialog are driven
 * only by flags in that state, so changing what appears means changing the state rather than this
 * file. The only state remembered here is the scroll position.
 */
package app.ui.contact.info2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import ixvora.n739h8.nZDmA2.R
import app.format.PhoneNumberFormatter2
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.PrivacyTermsRow
import com.app.main.ui.components.TextFieldConfig
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.VerificationMessage
import app.ui.components.VerificationPrompt
import com.app.auth.ui.components.showOidcInfo
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoUiState
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

/**
 * Draws the heading, an optional mismatch banner, the description texts, the phone field, the
 * SMS/voice choice and the no-US-phone button, reporting actions only through the five callbacks.
 */
@Composable
private fun PhoneNumberEntry(
    di: ContactInfoUiState,
    onPhoneChanged: (String) -> Unit,
    onSendSms: () -> Unit,
    onSendVoice: () -> Unit,
    onToggleDebug: () -> Unit
) {
    // The controller can be null, and every hide call uses ?. so hiding the keyboard is then
    // skipped rather than failing.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier
            .padding(top = Dimens.standard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.before_you_set_up_your_passkey),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )


       // The banner and the spacer above it appear only while showNumberDoesNotMatchError is true.
       if(di.showNumberDoesNotMatchError){
           HeightSpacer(Dimens.large)
           Banner(iconType = BannerIcon.ERROR_EXCLAMATION_ICON, message = AnnotatedString( stringResource(R.string.oidc_failed_phone_finder)))
       }

        // `length` inside the builder is the length of the appended resource text, so with a
        // 30-character string the bold span runs from 11 to 30.
        val numberText = buildAnnotatedString {
            append(stringResource(R.string.verify_identity_description_1))
            // The bold span covers characters 11 until 39 of the resource string, so a reworded or
            // translated string needs these offsets changed with it, and offsets past the text's
            // length are cut back to that length.
            addStyle(SpanStyle(fontWeight = FontWeight.Bold), 11.coerceAtMost(length), 39.coerceAtMost(length))
        }

        Text(
            modifier = Modifier.Companion.padding(top = Dimens.large),
            text = numberText,
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            modifier = Modifier.padding(top = Dimens.standard),
            text = stringResource(R.string.verify_identity_description_2),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        HeightSpacer(Dimens.large)

        // The field shows di.phoneNumber, so typed text appears only after onPhoneChanged leads to
        // a new state. The visual transformation only changes how the number is drawn, not the
        // string passed to onPhoneChanged, and the Done key just hides the keyboard.
        ValidatedTextField(
            params = TextFieldConfig(
                inputValue = di.phoneNumber,
                placeholderString = stringResource(R.string.enter_mobile_number),
                labelText = stringResource(R.string.enter_mobile_number_placeholder),
                onTextChanged = onPhoneChanged,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Companion.Number,
                    imeAction = ImeAction.Companion.Done
                ),
                visualTransformation = PhoneNumberFormatter2.PhoneVisualTransformation(),
            ),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() })
        )

        // Each choice fires its event before hiding the keyboard, and both are enabled by
        // isSendCodeButtonEnabled.
        VerificationMessage(
            message = stringResource(R.string.how_would_you_like_to_receive_the_code),
            onTextMessage = {
                onSendSms()
                keyboardController?.hide()
            },
            onVoiceCall = {
                onSendVoice()
                keyboardController?.hide()
            },
            showSendCode = false,
            enabled = di.isSendCodeButtonEnabled,
        )

        HeightSpacer(Dimens.standard)

        // The button label concerns having no US number, but the click runs onToggleDebug, which
        // the caller maps to ToggleDebugEvent.
        IconOutlinedButton(
            text = stringResource(R.string.i_do_not_have_a_us_phone_number),
            onClick = onToggleDebug
        )
    }
}

@Composable
fun PasskeySetupScreen(
    state: State<ContactInfoUiState>,
    onEvent: (ContactInfoEvent) -> Unit,
) {
    // Reading state.value here makes this composable recompose whenever the state changes.
    val di = state.value

    // The system back gesture sends the same DismissEvent as the top bar's back arrow.
    BackHandler {
       onEvent(ContactInfoEvent.DismissEvent)
    }

    Column(
                modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        TopBar(modifier = Modifier.Companion.align(alignment = Alignment.Companion.Start), title = stringResource(R.string.login), onBackClick = {
            onEvent(ContactInfoEvent.DismissEvent)
        })

        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            // Maps typed text, SMS, voice and the no-US-phone button to PhoneNumberEntered,
            // SendOtpSmsEvent, SendOtpVoiceEvent and ToggleDebugEvent.
            val onPhoneChanged: (String) -> Unit = { newNumber ->
                onEvent(ContactInfoEvent.PhoneNumberEntered(newNumber))
            }
            val onNext: () -> Unit = { onEvent(ContactInfoEvent.SendOtpSmsEvent) }
            val onNext2: () -> Unit = { onEvent(ContactInfoEvent.SendOtpVoiceEvent) }

            val onIHaveNoUSPhone: () -> Unit = { onEvent(ContactInfoEvent.ToggleDebugEvent) }

            PhoneNumberEntry(di, onPhoneChanged, onNext, onNext2, onIHaveNoUSPhone)
        }

        // The weighted spacer takes the Column's leftover height, pushing PrivacyTermsRow to the
        // bottom.
        Spacer(modifier = Modifier.Companion.weight(1f))
        // Terms clicks send OpenHelpEvent and privacy clicks send OpenSupportEvent.
        PrivacyTermsRow(
            onTermsClick = { onEvent(ContactInfoEvent.OpenHelpEvent) },
            onPrivacyClick = { onEvent(ContactInfoEvent.OpenSupportEvent) })
    }


    // Called after the main Column. It gets the loading flag and dialog data; confirming sends
    // ContinueEvent, confirming the passkey dialog sends RetryEvent and dismissing it sends
    // ErrorDismissedEvent.
    showOidcInfo(
        showLoading = di.isLoading,
        info = di.oidcInfoDialogData,
        onConfirm = { onEvent(ContactInfoEvent.ContinueEvent) },
        showPasskeySetup = di.showCancelPasskeySetupDialog,
        onPasskeyConfirm = { onEvent(ContactInfoEvent.RetryEvent) },
        onPasskeyDismiss = { onEvent(ContactInfoEvent.ErrorDismissedEvent) }
    )

    // The prompt stays visible until showNoUsPhoneNumberDialog is cleared. Confirming sends
    // CheckUsPhoneEvent and cancelling sends ClearPhoneEvent.
    if(di.showNoUsPhoneNumberDialog) {
        VerificationPrompt(
            onConfirm = { onEvent(ContactInfoEvent.CheckUsPhoneEvent) },
            onCancel = { onEvent(ContactInfoEvent.ClearPhoneEvent) }
        )
    }

}

/**
 * Preview entry point that renders ContactInfoPreviews inside the app theme.
 */
@Composable
fun SetupPreview() {
    ThemedContent {
        ContactInfoPreviews()
    }
}
