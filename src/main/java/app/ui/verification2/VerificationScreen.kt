/*
 * Renders the phone-verification step as a stateless Compose screen: VerificationScreen unwraps
 * the observed state and hands it to VerificationContent, which lays out the top bar, an optional
 * error banner, the instructions and the code-delivery choices. No state is kept here. Every user
 * action is reported upward through the single onEffect callback as a VerificationOutputEffect,
 * and whatever owns the state decides what happens next. Changes to the loading flag, error flag
 * or phone number reach the screen through recomposition.
 */
package app.ui.verification2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.format.PhoneNumberFormatter
import app.ui.components.Banner
import app.ui.verification2.PhoneVerificationContract2 as PhoneVerificationStates2
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Lays out the two delivery choices, each followed by its caption. The text-message button sends
 * ShowKeyboard and the voice-call button sends ShowError, so each tap hands the caller exactly one
 * effect and nothing else runs here.
 */
@Composable
private fun ReceiveCodeOptions(onEffect: (PhoneVerificationStates2.VerificationOutputEffect) -> Unit) {
    HeightSpacer(Dimens.medium)
    LabeledButton(
        text = stringResource(R.string.text_message),
        modifier = Modifier.fillMaxWidth(),
        contentDescription = StringDecoder.decode("YNp6A"),
        onClick = { onEffect(PhoneVerificationStates2.VerificationOutputEffect.ShowKeyboard) }
    )
    HeightSpacer(Dimens.small)
    Text(
        text = stringResource(R.string.update_phone_number_messages_and_date_rates_may_apply_description_text),
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center
    )
    HeightSpacer(Dimens.standard)
    // The border uses the theme's secondary colour at Dimens.line width so this choice reads
    // differently from the button above, and its label is drawn by VoiceCall.
    OutlinedButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = { onEffect(PhoneVerificationStates2.VerificationOutputEffect.ShowError) },
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.secondary),
        content = { VoiceCall() },
    )
    HeightSpacer(Dimens.xxSmall)
    Text(
        text = stringResource(R.string.voice_call_info),
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center
    )
}

@Preview(name = "light")
@Preview(name = "dark")
@Composable
fun VerificationPreview() {
    AppTheme {
    }
}

/**
 * Shows the fixed instruction texts, then the destination number passed through
 * PhoneNumberFormatter.formatPhoneNumberInUSFormat, so the raw phoneNumber string from state is
 * not displayed directly.
 */
@Composable
private fun PhoneNumberInstructions(phoneNumber: String) {
    Text(
        text = stringResource(R.string.update_phone_number_phone_number_instruction_desc_1),
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.W400
    )
    HeightSpacer(Dimens.mediumLarge)
    Text(
        text = stringResource(R.string.update_phone_number_phone_number_instruction_desc_2),
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.W400
    )
    HeightSpacer(Dimens.large)
    Text(
        text = stringResource(R.string.send_code_to),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold
    )
    HeightSpacer(Dimens.medium)
    // The horizontal padding indents the number relative to the headings around it.
    Text(
        text = PhoneNumberFormatter.formatPhoneNumberInUSFormat(phoneNumber),
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.W400,
        modifier = Modifier.padding(horizontal = Dimens.standard)
    )
    HeightSpacer(Dimens.xxLarge)
    Text(
        text = stringResource(R.string.how_would_you_like_to_receive_the_code),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun VerificationScreen(
    state: State<PhoneVerificationStates2.VerificationUiState>,
    onEffect: (PhoneVerificationStates2.VerificationOutputEffect) -> Unit
) {
    // Reading state.value inside this composable subscribes it to the State, so each new
    // VerificationUiState recomposes the screen, while VerificationContent works only with plain
    // values.
    VerificationContent(state = state.value, onEffect = onEffect)
}

@Composable
private fun VerificationContent(
    state: PhoneVerificationStates2.VerificationUiState,
    onEffect: (PhoneVerificationStates2.VerificationOutputEffect) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large)
    ) {
        // System back and the toolbar arrow both emit NavigateBack, so both exits reach the same
        // handling in the caller. The handler stays registered only while this content is in
        // composition.
        BackHandler {
            onEffect(PhoneVerificationStates2.VerificationOutputEffect.NavigateBack)
        }
        TopBar(
            title = stringResource(R.string.update_phone_number_title),
            onBackClick = {
                onEffect(PhoneVerificationStates2.VerificationOutputEffect.NavigateBack)
            })
        SectionHeader(
            title = stringResource(R.string.update_phone_number_phone_number_verify_your_phone_number_title)
        )
        // The banner and its trailing spacer are added together only while showServiceErrorMessage
        // is true, so no empty gap is left above the instructions when there is no error.
        if (state.showServiceErrorMessage) {
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request))
            )
            HeightSpacer(Dimens.standard)
        }
        // weight(1f) gives this column whatever height remains after the top bar, header and
        // banner, and verticalScroll lets the instructions and buttons scroll inside it while
        // those stay fixed. The weight works because the outer Column fills the screen and so has
        // a bounded height.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Only the phoneNumber field of verificationPhoneNumber is read here.
            PhoneNumberInstructions(state.verificationPhoneNumber.phoneNumber)
            ReceiveCodeOptions(onEffect)
        }
    }
    // Drawn after the column so it overlays the whole screen
    if (state.isLoading) {
        NavDialog()
    }
}
