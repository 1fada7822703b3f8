/*
 * Renders a contact-details screen that asks for a phone number and a confirmed email address,
 * driven entirely by a ContactDetailsViewState read from a Compose State. Every user action goes
 * back out through the single onEvent callback. ContactInfoScreen lays out a top bar and a
 * scrolling column, and hands the heading, description and inputs to MissingContactInfo, which in
 * turn calls PhoneAndEmailFields. None of these composables keeps or changes state itself. The
 * caller must turn the emitted events into a new state value, or typed text, errors and dialogs
 * never update.
 */
package app.ui.contact.preview2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import app.format.PhoneNumberFormatter2
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.LegalFooter
import app.ui.components.PhoneNumberFieldState
import app.ui.components.PhoneNumberField
import app.ui.components.PhoneNumberType
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import com.app.auth.ui.components.showOidcInfo
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder

/**
 * The preview supplies its own fixed state, so no real handler is involved.
 */
@Preview(showBackground = true)
@Composable
fun ContactInfoPreview() {
    AppTheme {
        // The view state is built from positional arguments, so their order must match the
        // ContactDetailsViewState constructor, and the empty trailing lambda drops every event the
        // preview emits.
        ContactInfoScreen(androidx.compose.runtime.mutableStateOf(ContactDetailsStates.ContactDetailsViewState(false, StringDecoder.decode("Y5yp"), PhoneNumberType.US, StringDecoder.decode("Y5yp"), StringDecoder.decode("Y5yp"), false, false, false, false, false, com.app.auth.login.result.model.state.OidcDialogConfig(), false))) {}
    }
}

/**
 * The state arrives as a State rather than a plain value, so reading state.value here subscribes
 * this composable to it, and each new value recomposes the screen.
 */
@Composable
fun ContactInfoScreen(
    state: State<ContactDetailsStates.ContactDetailsViewState>,
    onEvent: (ContactDetailsStates.ContactDetailsEvent) -> Unit

    ) {
    // Every child below gets this one snapshot, so within a single composition all fields, the
    // button and the dialog agree on the same flags.
    val di = state.value

    Column(
        modifier = Modifier.fillMaxSize().padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            modifier = Modifier.align(Alignment.Start),
            title = stringResource(R.string.login),
            onBackClick = {
                onEvent(ContactDetailsStates.ContactDetailsEvent.DismissEvent)
            },
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MissingContactInfo(di, onEvent)

            Spacer(modifier = Modifier.weight(1f))
            // The enabled flag is taken straight from the state, so whatever validation decides it
            // lives in the event handler, not in this layout.
            LabeledButton(
                text = stringResource(R.string.continue_),
                enabled = di.isSubmitEnabled,
                onClick = {
                    onEvent(ContactDetailsStates.ContactDetailsEvent.SkipEvent)
                },
            )

            HeightSpacer(Dimens.large)
            LegalFooter.PrivacyTermsRow(
                    onPrivacyClick = { onEvent(ContactDetailsStates.ContactDetailsEvent.ContinueEvent) },
                    onTermsClick = { onEvent(ContactDetailsStates.ContactDetailsEvent.CancelEvent) },
            )

            // The dialog is shown only through state flags. isLoading and idoDialogConfig drive
            // the information dialog, and isDismissed is passed as showPasskeySetup, so the
            // passkey part appears whenever that flag is true. Its three callbacks each emit a
            // different event.
            showOidcInfo(
                    showLoading = di.isLoading,
                    info = di.idoDialogConfig,
                    onConfirm = {
                        onEvent(ContactDetailsStates.ContactDetailsEvent.RetryEvent)
                    },
                    showPasskeySetup = di.isDismissed,
                    onPasskeyConfirm = {
                        onEvent(ContactDetailsStates.ContactDetailsEvent.ResendEvent)
                    },
                    onPasskeyDismiss = {
                        onEvent(ContactDetailsStates.ContactDetailsEvent.SubmitEvent)
                    },
            )
        }
    }
}

/**
 * Each field's error text is chosen from boolean flags in the state. When no flag applies, the
 * field gets the string from StringDecoder.decode instead of a resource message, so changing that
 * call changes the no-error text of every field.
 */
@Composable
private fun PhoneAndEmailFields(
    di: ContactDetailsStates.ContactDetailsViewState,
    onEvent: (ContactDetailsStates.ContactDetailsEvent) -> Unit
) {
    // Phone number fields
    val keyboardController = LocalSoftwareKeyboardController.current
    // keyboardController can be null when no software keyboard controller is provided, which is
    // why the onDone actions below use a safe call and then do nothing.
    HeightSpacer(Dimens.standard)
    // Typing and type changes are only reported as events. The displayed number stays
    // di.phoneNumber until the handler produces a new state, and the visual transformation formats
    // it for display only.
    PhoneNumberField(
        state = PhoneNumberFieldState(
            phoneNumberType = di.phoneNumberType,
            phoneNumber = di.phoneNumber,
            errorMessage = if (di.showPhoneNumberError) {
                stringResource(R.string.mobile_phone_number_error)
            } else {
                StringDecoder.decode("Y5yp")
            },
            placeholderText = stringResource(R.string.enter_mobile_number_placeholder),
            onPhoneNumberTypeChanged = { newType ->
                onEvent(
                    ContactDetailsStates.ContactDetailsEvent.PhoneNumberTypeChangedEvent(newType)
                )
            },
            onPhoneNumberChanged = { newNumber ->
                onEvent(ContactDetailsStates.ContactDetailsEvent.PhoneNumberChangedEvent(newNumber))
            },
            onFocusLost = {
                onEvent(ContactDetailsStates.ContactDetailsEvent.PhoneNumberClearedEvent)
            },
            visualTransformation = PhoneNumberFormatter2.PhoneVisualTransformation()
        ),
        keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() })
    )

    // The banner depends only on the selected type. For example, switching from INTERNATIONAL to
    // US removes it on the next state, whatever number has been entered.
    if (di.phoneNumberType == PhoneNumberType.INTERNATIONAL) {
        HeightSpacer(Dimens.small)
        Banner(
            iconType = IconType.INFO,
            message = AnnotatedString(
                stringResource(
                    R.string.non_us_phone_numbers_will_not_be_saved_to_your_profile
                )
            ),
        )
    }

    HeightSpacer(Dimens.large)

    // Email fields
    ValidatedTextField(
        params = TextFieldParams(
            labelText = stringResource(R.string.passkey_email_address),
            inputValue = di.email1,
            errorMessage = if (di.showEmail1Error) {
                stringResource(R.string.email_address_error)
            } else {
                StringDecoder.decode("Y5yp")
            },
            onTextChanged = {
                onEvent(ContactDetailsStates.ContactDetailsEvent.EmailChangedEvent(it))
            },
            onFocusLost = {
                onEvent(
                    ContactDetailsStates.ContactDetailsEvent.Email1ToggledEvent(
                        true
                    )
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
        )
    )

    // The error text has a fixed precedence. If both showEmailsMustMatchError and showEmail2Error
    // are true, only the emails-must-match message is shown, and the format error appears only
    // when the mismatch flag is false.
    ValidatedTextField(
        params = TextFieldParams(
            labelText = stringResource(R.string.re_enter_email_address),
            inputValue = di.email2,
            errorMessage = if (di.showEmailsMustMatchError) {
                stringResource(R.string.emails_must_match)
            } else {
                // With both flags false, this field falls back to the same decoded string the
                // other fields use.
                if (di.showEmail2Error) {
                    stringResource(R.string.email_address_error)
                } else {
                    StringDecoder.decode("Y5yp")
                }
            },
            onTextChanged = {
                onEvent(ContactDetailsStates.ContactDetailsEvent.EmailConfirmChangedEvent(it))
            },
            onFocusLost = {
                onEvent(
                    ContactDetailsStates.ContactDetailsEvent.Email1ToggledEvent(
                        false
                    )
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
        ),
        keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() })
    )
}

/**
 * Stacks an icon, a bold heading and a partly bolded description in a horizontally centred column,
 * then appends the phone and email inputs inside that same column.
 */
@Composable
private fun MissingContactInfo(
    di: ContactDetailsStates.ContactDetailsViewState,
    onEvent: (ContactDetailsStates.ContactDetailsEvent) -> Unit
) {
    Column(
        modifier = Modifier.padding(top = Dimens.standard),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.missing_contact_info),
            contentDescription = stringResource(R.string.passkey),
            modifier = Modifier.padding(end = Dimens.standard),
            tint = MaterialTheme.colorScheme.onSurface
        )

        HeightSpacer(Dimens.standard)

        Text(
            text = stringResource(
                R.string.we_are_missing_your_contact_info
            ),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )

        // Two fixed character ranges of the description are shown in bold
        val description = buildAnnotatedString {
            // The resource is read inside the builder, which runs during this composable's
            // execution, so the description follows the current configuration's string. The length
            // checks below measure that appended text.
            val environmentDescription = stringResource(R.string.update_contact_info_description_phone_and_email)
            append(environmentDescription)

            // The bold spans are fixed character offsets into the resource text, 13 until 32 and
            // 37 until 56, with the end exclusive. They do not follow the wording, so a reworded
            // or translated string bolds whatever characters land in those positions. In a string
            // shorter than 56 characters the spans are cut to the text's length.
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = 13.coerceAtMost(length),
                end = 32.coerceAtMost(length)
            )
            // A worked case for a 45-character description: the first span covers 13 until 32
            // unchanged, and this one is cut to 37 until 45. For a 30-character text, the first
            // span becomes 13 until 30 and this one becomes 30 until 30, which bolds nothing.
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = 37.coerceAtMost(length),
                end = 56.coerceAtMost(length)
            )
        }

        // Only this Text carries the spans. Its top padding separates the description from the
        // heading, and its alignment is left to the default rather than the heading's centred
        // text.
        Text(
            text = description,
            modifier = Modifier.padding(top = Dimens.large),
            style = MaterialTheme.typography.bodyLarge,
        )

        // The inputs sit inside the centred column, so their emitted events go to the same onEvent
        // passed down from ContactInfoScreen.
        PhoneAndEmailFields(di, onEvent)
    }
}
