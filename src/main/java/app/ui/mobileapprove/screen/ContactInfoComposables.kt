/*
 * Renders the contact-information update screen in Jetpack Compose. The screen is driven entirely
 * by a ContactUpdateState, and every user event goes back through onAction as a
 * ContactUpdateAction. ContactInfoScreen reads the state and chooses between two content paths.
 * When isFromMfa is set, UpdateContactInfoSection shows either the phone section or the email
 * section, depending on isUpdateForPhoneNumber. Otherwise, ContactInfoSection shows the email
 * fields, a divider and the phone fields. The composables keep no form data themselves: each field
 * shows the value and error flag from the state, and edits are only sent out as actions. So the
 * form changes only when the caller applies those actions and publishes a new state.
 */
package app.ui.mobileapprove.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import ixvora.n739h8.nZDmA2.R

import app.ui.mobileapprove.screen.ContactUpdateContract.ContactUpdateAction
import app.ui.mobileapprove.screen.ContactUpdateContract.ContactUpdateState
import app.format.PhoneNumberFormatter2.PhoneVisualTransformation
import runtime.strings.StringDecoder
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.PrivacyTermsRow
import app.ui.components.SectionHeader
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * Renders the screen inside AppTheme with a default ContactUpdateState and a no-op action handler.
 * mutableStateOf supplies the State wrapper that ContactInfoScreen expects.
 */
@Composable
fun ContactInfoPreview() {
    AppTheme {
        ContactInfoScreen(
            onAction = {},
            state = mutableStateOf(ContactUpdateState())
        )
    }
}

/**
 * Used only on the MFA path when isUpdateForPhoneNumber is true. It shows an instruction line
 * above the four phone fields, which ContactInfoSection does not show.
 */
@Composable
private fun PhoneNumberSection(
    uiState: ContactUpdateState,
    onAction: (ContactUpdateAction) -> Unit
) {
    Text(
        stringResource(R.string.please_enter_at_least_one_phone_number),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)
    PhoneFields(
        uiState = uiState,
        onAction = onAction
    )
}

/**
 * Shows an email field and a re-type field. Both are controlled: the displayed text is
 * uiState.email1 or email2. Typing only sends EmailOneChanged or EmailTwoChanged, so the text
 * stays unchanged unless the state holder applies the action.
 */
@Composable
fun EmailSection(
    uiState: ContactUpdateState,
    onAction: (ContactUpdateAction) -> Unit
) {

    // This decoded text is passed as errorMessage whenever a field has no error to show. The same
    // text is shared by both email fields.
    val noEmailError = StringDecoder.decode("Y5rO")

    // When this field loses focus it sends EmailPrimaryToggled(true). The re-type field sends
    // EmailPrimaryToggled(false) instead, so the handler can tell which of the two fields was
    // left.
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.email_address),
            inputValue = uiState.email1,
            errorMessage = if (uiState.showEmail1Error)
                stringResource(R.string.valid_email_required)
            else noEmailError,
            onTextChanged = { value ->
                onAction(ContactUpdateAction.EmailOneChanged(value))
            },
            onFocusLost = {
                onAction(ContactUpdateAction.EmailPrimaryToggled(true))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            )
        )
    )

    // The order of the checks sets priority: a mismatch wins over an invalid format. For example,
    // if showEmailsMustMatchError and showEmail2Error are both true, the message is
    // emails_must_match.
    val error2 = when {
        uiState.showEmailsMustMatchError -> stringResource(R.string.emails_must_match)
        uiState.showEmail2Error -> stringResource(R.string.valid_email_required)
        else -> noEmailError
    }
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.re_type_email_address),
            inputValue = uiState.email2,
            errorMessage = error2,
            onTextChanged = { value ->
                onAction(ContactUpdateAction.EmailTwoChanged(value))
            },
            onFocusLost = {
                onAction(ContactUpdateAction.EmailPrimaryToggled(false))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            )
        )
    )
}

/**
 * Content for the non-MFA path: two intro paragraphs, the email pair, a full-width divider, then
 * the phone fields without the phone instruction line.
 */
@Composable
private fun ContactInfoSection(
    uiState: ContactUpdateState,
    onAction: (ContactUpdateAction) -> Unit
) {
    Text(
        stringResource(R.string.enter_your_contact_info_text_1),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )

    HeightSpacer(Dimens.standard)

    Text(
        stringResource(R.string.enter_your_contact_info_text_2),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)
    EmailSection(uiState, onAction)
    HorizontalDivider(
        Modifier.fillMaxWidth(),
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.inverseSurface
    )
    HeightSpacer(Dimens.standard)
    PhoneFields(uiState = uiState, onAction)
}

/**
 * Content for the MFA email path. It shows two instruction paragraphs, the second one italic, then
 * an italic required-fields note, and then the email pair.
 */
@Composable
private fun EmailInfoSection(
    uiState: ContactUpdateState,
    onAction: (ContactUpdateAction) -> Unit
) {
    Text(
        stringResource(R.string.please_enter_your_email_info_1),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)
    Text(
        stringResource(R.string.please_enter_your_email_info_2),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontStyle = FontStyle.Italic,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)
    Text(
        stringResource(R.string.security_questions_required_fields_indicator),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontStyle = FontStyle.Italic,
        style = MaterialTheme.typography.bodyMedium
    )
    EmailSection(uiState, onAction)
}

/**
 * Shows four phone fields on the number keyboard. Each one displays through
 * PhoneVisualTransformation, which changes only what is drawn. The value stored in the state and
 * sent in the change actions is the text the user typed.
 */
@Composable
fun PhoneFields(
    uiState: ContactUpdateState,
    onAction: (ContactUpdateAction) -> Unit
) {

    // Captured here for use in the last field's onNext handler. The keyboard controller can be
    // null, which is why it is called with a safe call.
    val addressManager: FocusManager = LocalFocusManager.current
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current

    // Text shown under a phone field when its own error flag is false. All four fields share it.
    val noPhoneError = StringDecoder.decode("Y5rE")

    // Each phone field follows the same pattern: its own showPhoneNError flag chooses the message,
    // and losing focus sends FieldFocused with the field's position (1 to 4). These indexes must
    // match what the action handler expects.
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.primary_phone_number),
            inputValue = uiState.phone1,
            errorMessage = if (uiState.showPhone1Error)
                stringResource(R.string.valid_phone_number_required)
            else noPhoneError,
            onTextChanged = { value ->
                onAction(ContactUpdateAction.PhoneOneChanged(value))
            },
            onFocusLost = { onAction(ContactUpdateAction.FieldFocused(1)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = PhoneVisualTransformation()
        )
    )

    // Labelled as optional. It has the same validation display as the primary field, driven by
    // showPhone2Error.
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.phone_number_2_optional),
            inputValue = uiState.phone2,
            errorMessage = if (uiState.showPhone2Error)
                stringResource(R.string.valid_phone_number_required)
            else noPhoneError,
            onTextChanged = { value ->
                onAction(ContactUpdateAction.PhoneTwoChanged(value))
            },
            onFocusLost = { onAction(ContactUpdateAction.FieldFocused(2)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = PhoneVisualTransformation()
        )
    )

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.phone_number_3_optional),
            inputValue = uiState.phone3,
            errorMessage = if (uiState.showPhone3Error)
                stringResource(R.string.valid_phone_number_required)
            else noPhoneError,
            onTextChanged = { value ->
                onAction(ContactUpdateAction.PhoneThreeChanged(value))
            },
            onFocusLost = { onAction(ContactUpdateAction.FieldFocused(3)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = PhoneVisualTransformation()
        )
    )

    // The last field hides the keyboard and clears focus on "next"
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.phone_number_4_optional),
            inputValue = uiState.phone4,
            errorMessage = if (uiState.showPhone4Error)
                stringResource(R.string.valid_phone_number_required)
            else noPhoneError,
            onTextChanged = { value ->
                onAction(ContactUpdateAction.PhoneFourChanged(value))
            },
            onFocusLost = { onAction(ContactUpdateAction.FieldFocused(4)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ), visualTransformation = PhoneVisualTransformation()
        ),
        keyboardActions = KeyboardActions(
            onNext = {
                keyboardController?.hide()
                addressManager.clearFocus()
            }
        )
    )
}

/**
 * MFA-path content: a medium-weight heading, then either the phone section or the email section.
 */
@Composable
private fun UpdateContactInfoSection(
    uiState: ContactUpdateState,
    onAction: (ContactUpdateAction) -> Unit
) {
    Text(
        stringResource(R.string.update_your_contact_information),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyLarge
    )
    HeightSpacer(Dimens.standard)
    // Only one of the two sections is composed at a time, so the other section's fields and their
    // focus-lost actions are absent.
    if (uiState.isUpdateForPhoneNumber)
        PhoneNumberSection(uiState, onAction)
    else EmailInfoSection(uiState, onAction)
}

/**
 * Entry point of the screen. It takes the state as a State holder rather than a plain value.
 */
@Composable
fun ContactInfoScreen(
    state: State<ContactUpdateState>,
    onAction: (ContactUpdateAction) -> Unit
) {
    // Reading through the `by` delegate subscribes this composable to the State. Any new
    // ContactUpdateState set by the holder recomposes the screen.
    val uiState: ContactUpdateState by state
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A single lambda is shared by the system back gesture, the top bar back arrow and the
        // save button. All three send ContactUpdateAction.SaveAndLogIn.
        val onSaveAndLogin = { onAction(ContactUpdateAction.SaveAndLogIn) }
        BackHandler(onBack = onSaveAndLogin)
        TopBar(title = stringResource(R.string.login), onBackClick = onSaveAndLogin)
        // The header reads two_step_authentication on the MFA path and
        // update_your_contact_information otherwise.
        SectionHeader(
            title = if (uiState.isFromMfa) {
                stringResource(R.string.two_step_authentication)
            } else stringResource(R.string.update_your_contact_information)
        )
        // The inner column takes the height left below the header through weight(1f) and scrolls
        // vertically. rememberScrollState keeps the scroll position across recompositions.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When the state reports a service failure, an error banner with the generic
            // unexpected-error text appears above the form.
            if (uiState.showServiceErrorMessage) {
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
                )
                HeightSpacer(Dimens.standard)
            }
            if (uiState.isFromMfa)
                // The branch here uses the same isFromMfa flag as the header title, so the title
                // and the content always match.
                UpdateContactInfoSection(uiState = uiState, onAction = onAction)
            else
                ContactInfoSection(uiState = uiState, onAction = onAction)

            HeightSpacer(Dimens.large)

            // The button's enabled state comes straight from isSaveAndLogInButtonEnabled. This
            // composable does no validation of its own.
            LabeledButton(
                text = stringResource(R.string.save_and_log_in),
                enabled = uiState.isSaveAndLogInButtonEnabled,
                onClick = onSaveAndLogin
            )
            Spacer(Modifier.weight(1f))
            PrivacyTermsRow(
                onPrivacyClick = { onAction(ContactUpdateAction.RetryClicked) },
                onTermsClick = { onAction(ContactUpdateAction.BackClicked) }
            )
        }
    }
    // Placed after the outer Column so the loading dialog is composed over the screen while
    // isLoading is true. The form underneath stays composed.
    if (uiState.isLoading) NavDialog()
}
