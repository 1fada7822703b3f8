/*
 * Renders the contact-info step of passkey setup as Compose UI built only from a read-only State
 * of State2 and an onEvent callback. ContactInfoScreen reads the current State2 and hands it to
 * ContactInfoHeader, which shows the heading text and then ContactFields with the phone and email
 * inputs. No composable here writes to the state. Each user action (typing, focus loss, button
 * taps, link taps and dialog callbacks) becomes an Action sent through onEvent, so anything that
 * changes on screen depends on the caller putting a new State2 into the State. ContactInfoPreview
 * draws the screen from a default State2 with a handler that ignores every event.
 */
package app.mobile.client.ui.screens.auth.passkey.setup.contactinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.PhoneNumberField
import app.ui.components.PhoneNumberFieldState
import app.ui.components.PhoneNumberType
import app.ui.components.PrivacyTermsRow
import com.app.main.ui.components.TextFieldConfig
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import com.app.auth.ui.components.showOidcInfo
import app.ui.contactinfo.ContactInfo.ContactInfoEvent as Action
import app.ui.contactinfo.ContactInfo.ContactInfoState as State2
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import app.format.PhoneNumberFormatter2
import runtime.strings.StringDecoder

@Composable
fun ContactInfoScreen(state: State<State2>, onEvent: (action: Action) -> Unit) {
    // Reading state.value during composition subscribes this composable to the State, so a new
    // State2 from the caller recomposes the whole screen with fresh values.
    var value0 = state.value
    Column(
        modifier = Modifier.padding(Dimens.large).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back arrow sends Action.Submit instead of navigating itself, so leaving this screen
        // is decided by whoever handles the events.
        TopBar(modifier = Modifier.align(Alignment.Start),
            title = stringResource(R.string.login),
            onBackClick = {
                onEvent(Action.Submit)
            }
        )
        // The inner column scrolls vertically, so the header, fields, button and legal links stay
        // reachable when they are taller than the space left under the top bar.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            ContactInfoHeader(value0, onEvent)
            Spacer(modifier = Modifier.weight(1f))
            // The button is enabled only while isSubmitButtonEnabled is true in the current
            // State2, and a tap sends Action.Start.
            LabeledButton(
                text = stringResource(R.string.confirm),
                enabled = value0.isSubmitButtonEnabled,
                onClick = {
                    onEvent(Action.Start)
                })
                HeightSpacer(Dimens.large)
                // The privacy link sends OpenPrivacyPolicy and the terms link sends Reset.
                PrivacyTermsRow(onPrivacyClick = {
                    onEvent(Action.OpenPrivacyPolicy)
                }, onTermsClick = {
                    onEvent(Action.Reset)
                })
                // showOidcInfo gets the loading flag, the dialog data and the cancel-setup flag
                // straight from State2, plus three callbacks that send Verify, Continue and Skip
                // in that order.
                showOidcInfo(value0.isLoading,value0.oidcInfoDialogData,{
                    onEvent(Action.Verify)
                }, value0.showCancelPasskeySetupDialog,{
                    onEvent(Action.Continue)
                },{
                    onEvent(Action.Skip)
                })
        }
    }
}

@Composable
private fun ContactFields(value: State2, onEvent: (action: Action) -> Unit) {
    // The Done key on both fields hides the soft keyboard through this controller, and the safe
    // call does nothing when no controller is available.
    val focusManager = LocalSoftwareKeyboardController.current
    // The phone error text is the string resource only while showPhoneNumberError is set;
    // otherwise the field gets the decoded constant. The email field below follows the same
    // pattern with showEmailError.
    val error = if (value.showPhoneNumberError) stringResource(R.string.mobile_phone_number_error) else StringDecoder.decode("Y5F0o")
    // The field state is rebuilt from State2 on every composition. Typing sends PhoneChanged,
    // switching the number type sends PhoneTypeChanged, and losing focus sends Confirm.
    PhoneNumberField(
        state = PhoneNumberFieldState(
            phoneNumberType = value.phoneNumberType,
            phoneNumber = value.phoneNumber,
            errorMessage = error,
            placeholderText = StringDecoder.decode("Y5F06"),
            onPhoneNumberTypeChanged = { phoneNumberType ->
                onEvent(Action.PhoneTypeChanged(phoneNumberType))
            },
            onPhoneNumberChanged = { newPhoneNumber ->
                onEvent(Action.PhoneChanged(newPhoneNumber))
            },
            onFocusLost = { onEvent(Action.Confirm) },
            visualTransformation = PhoneNumberFormatter2.PhoneVisualTransformation()
        ),
        keyboardActions = KeyboardActions(onDone = {
            focusManager?.hide()
        }),
    )
    // The info banner appears only for the INTERNATIONAL type, between the phone and email fields.
    if (value.phoneNumberType == PhoneNumberType.INTERNATIONAL) {
        HeightSpacer(Dimens.small)
        Banner(
            iconType = IconType.INFO,
            message = AnnotatedString(stringResource(R.string.non_us_phone_numbers_will_not_be_saved_to_your_profile))
        )
    }
    HeightSpacer(Dimens.large)
    // The email field uses the email keyboard with a Done action. Edits send EmailChanged and
    // losing focus sends Resend.
    ValidatedTextField(
        TextFieldConfig(
            labelText = stringResource(R.string.passkey_email_address),
            inputValue = value.email,
            errorMessage = if (value.showEmailError) stringResource(R.string.email_address_error) else StringDecoder.decode("Y5F0o"),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
            onTextChanged = { newEmail ->
                onEvent(Action.EmailChanged(newEmail))
            },
            onFocusLost = {
                onEvent(Action.Resend)
            },
        ),
        keyboardActions = KeyboardActions(onDone = {
            focusManager?.hide()
        })
    )
}

@Preview
@Composable
fun ContactInfoPreview() {
    ThemedContent {
        // The state is held with remember, so it survives recomposition. Because onEvent ignores
        // every event, the preview never leaves the default State2.
        ContactInfoScreen(state = remember { mutableStateOf(State2()) }, onEvent = {})
    }
}
/**
 * The fields sit inside the header column, so they share its top padding and scroll together with
 * the heading text.
 */
@Composable
private fun ContactInfoHeader(value0: State2, onEvent: (action: Action) -> Unit) {
    Column(
        modifier = Modifier.padding(top = Dimens.standard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.confirm_your_contact_info),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = stringResource(R.string.confirm_your_contact_info_details_1),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(top = Dimens.large)
        )
        Text(
            text = stringResource(R.string.confirm_your_contact_info_details_2),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = Dimens.standard),
        )
        HeightSpacer(Dimens.large)
        ContactFields(value0, onEvent)
    }
}
