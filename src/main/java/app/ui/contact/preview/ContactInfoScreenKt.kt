/*
 * Renders a screen where the user enters a phone number to update contact info, drawing everything
 * from one view state and sending user actions other than hiding the keyboard upward as
 * SubmitResult events through onEvent. UpdateContactInfoScreen places a top bar over a scrolling
 * column. That column holds the header built by UpdateContactInfoHeader, a confirm button, a
 * privacy row and the showOidcInfo overlay. The header ends with PhoneNumberInput. Apart from
 * scroll state and remembered lambdas, nothing is kept here, so the caller must publish a new view
 * state after each event for typed digits, type changes or the button's enabled flag to appear.
 */
package app.ui.contact.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.PhoneNumberField
import app.ui.components.PhoneNumberFieldState
import app.ui.components.PhoneNumberType
import app.ui.components.PrivacyTermsRow
import app.ui.components.TopBar
import com.app.auth.ui.components.showOidcInfo
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.format.PhoneNumberFormatter2
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract as PhoneSignInModels

@Composable
fun UpdateContactInfoScreen(state: State<PhoneSignInModels.PhoneSignInViewState>, onEvent: (PhoneSignInModels.SubmitResult) -> Unit) {
    // Reading state.value here subscribes this composable to the holder, so every new view state
    // triggers a recomposition of the whole screen.
    val viewState = state.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val loginString = stringResource(id = R.string.login)
        // Keying remember on onEvent hands TopBar the same lambda instance across recompositions
        // and builds a new one only when a different onEvent is passed; the other callbacks below
        // follow the same pattern.
        val onTopBarBackPress: () -> Unit = remember(onEvent) {
            { onEvent(PhoneSignInModels.SubmitResult.CancelResult) }
        }
        TopBar(modifier = Modifier.align(Alignment.Start),loginString, onTopBarBackPress )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UpdateContactInfoHeader(viewState, onEvent)
            Spacer(Modifier.weight(1f)) // Pushes the content to the top and bottom

            val confirmString = stringResource(R.string.confirm)
            // The button stays disabled until the view state sets isContinueEnabled; when pressed
            // it emits ResendResult.
            val isSubmitButtonEnabled = viewState.isContinueEnabled
            val onResendClick: () -> Unit = remember(onEvent) { { onEvent(PhoneSignInModels.SubmitResult.ResendResult) } }
            LabeledButton(text = confirmString, enabled = isSubmitButtonEnabled, onClick = onResendClick)
            HeightSpacer(Dimens.large)

            // PrivacyTermsRow takes two callbacks in this order, which map to LoadingResult and
            // VerifyResult respectively.
            val onLegalClickLoading: () -> Unit = remember(onEvent) { { onEvent(PhoneSignInModels.SubmitResult.LoadingResult) } }
            val onLegalClickDone: () -> Unit = remember(onEvent) { { onEvent(PhoneSignInModels.SubmitResult.VerifyResult) } }
            PrivacyTermsRow(onLegalClickLoading, onLegalClickDone)

            // The arguments are positional, and the three callbacks share the type () -> Unit, so
            // swapping the dismiss, retry and SubmitResult2 lambdas would still compile but send
            // the wrong events.
            showOidcInfo(
                viewState.isLoading,
                viewState.dialogConfig,
                remember(onEvent) { { onEvent(PhoneSignInModels.SubmitResult.DismissResult) } },
                viewState.isRetryVisible,
                remember(onEvent) { { onEvent(PhoneSignInModels.SubmitResult.RetryResult) } },
                remember(onEvent) { { onEvent(PhoneSignInModels.SubmitResult.SubmitResult2) } }
            )
        }
    }
}

@Composable
private fun UpdateContactInfoHeader(viewState: PhoneSignInModels.PhoneSignInViewState, onEvent: (PhoneSignInModels.SubmitResult) -> Unit) {
    Column(
        modifier = Modifier.padding(top = Dimens.standard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val titleText = stringResource(id = R.string.update_contact_info_title)
        val style = MaterialTheme.typography.headlineMedium
        val fontWeight = FontWeight.Bold
        Text(text = titleText, fontWeight = fontWeight, style = style)

        // Bold a fixed character range of the first description line
        val description = buildAnnotatedString {
            // As a worked case, a 30-character string is bolded from index 13 up to 30, while a
            // 10-character one coerces both ends to 10 and gets no bold at all.
            append(stringResource(id = R.string.update_contact_info_description_phone_1))
            // The range covers characters 13 through 38 (end index 39 is exclusive) of the
            // localized string; if a translation is shorter, the range is cut to its length,
            // and a reworded string bolds the wrong words.
            addStyle(SpanStyle(fontWeight = FontWeight.Bold), 13.coerceAtMost(length), 39.coerceAtMost(length))
        }
        val normalStyle = MaterialTheme.typography.bodyLarge
        Text(description, style = normalStyle, modifier = Modifier.padding(top = Dimens.large))

        val description2 = stringResource(id = R.string.update_contact_info_description_phone_2)
        Text(
            description2,
            modifier = Modifier.padding(top = Dimens.standard),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline
        )

        HeightSpacer(Dimens.large)
        PhoneNumberInput(viewState, onEvent)
    }
}

@Composable
private fun PhoneNumberInput(viewState: PhoneSignInModels.PhoneSignInViewState, onEvent: (PhoneSignInModels.SubmitResult) -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The field state is rebuilt on every recomposition from viewState, so the displayed number
    // only changes once the caller stores the PhoneEntered value and pushes a new state.
    val fieldState = PhoneNumberFieldState(
        phoneNumberType = viewState.phoneNumberType,
        phoneNumber = viewState.phoneNumber,
        placeholderText = stringResource(id = R.string.enter_mobile_number_placeholder),
        onPhoneNumberTypeChanged = remember(onEvent){ { type -> onEvent(PhoneSignInModels.SubmitResult.TypeSelected(type)) } },
        onPhoneNumberChanged = remember(onEvent) { { phone -> onEvent(PhoneSignInModels.SubmitResult.PhoneEntered(phone)) } },
        visualTransformation = PhoneNumberFormatter2.PhoneVisualTransformation(),
    )
    // Hide the keyboard when the done action is triggered
    PhoneNumberField(
        state = fieldState,
        keyboardActions = KeyboardActions(onDone = remember(keyboardController) {
            {
                // The controller can be null when no software keyboard controller is available, so
                // the safe call makes the done action do nothing instead of throwing.
                keyboardController?.hide()
            }
        }
        ))
    // The info banner appears only while the INTERNATIONAL type is selected and disappears as soon
    // as another type is chosen.
    if (viewState.phoneNumberType == PhoneNumberType.INTERNATIONAL) {
        HeightSpacer(Dimens.small)
        Banner(IconType.INFO, AnnotatedString(stringResource(id = R.string.non_us_phone_numbers_will_not_be_saved_to_your_profile)))
    }
}

@Preview
@Composable
fun ButtonPreview() {
    AppTheme.ThemedContent {
    }
}
