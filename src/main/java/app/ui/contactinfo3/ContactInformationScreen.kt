/*
 * Renders the contact-information step of a setup flow from one ViewState snapshot and passes user
 * actions up as ContactInfoContract.Event values through onEvent. Apart from focus and scroll, it
 * keeps no state of its own. ContactInformationContent chooses the layout: a loading overlay, an
 * early exit to the unavailable screen, or the full form. The full form is a header, a progress
 * bar, scrollable email and phone sections, and a save button. The sections read field values and
 * error flags from the snapshot, so the fields change only after the caller handles the change
 * events and supplies a new state.
 */
package app.ui.contactinfo3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewLightDark

import ixvora.n739h8.nZDmA2.R
import app.format.PhoneNumberFormatter2.PhoneVisualTransformation
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.ShowSetupDialog
import app.ui.components.TextFieldParams
import app.ui.components.TitledProgressBar
import app.ui.components.TopBar
import app.ui.components.ClosableHeader
import app.ui.components.ValidatedTextField
import app.ui.components.HeightSpacer
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen

import runtime.strings.StringDecoder

/**
 * Screen for entering the user's contact information: email address, its confirmation
 * and phone number.
 *
 * Depending on the view state it shows a loading indicator, a service-unavailable
 * screen or a dialog for cancelling the setup.
 */
@Composable
fun ContactInformationContent(state: State<ContactInfoContract.ViewState>, onEvent: (ContactInfoContract.Event) -> Unit) {
    // Reading state.value here subscribes this composable to the State, so each new ViewState
    // recomposes the whole screen.
    val di = state.value
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The loading dialog is drawn on top of the rest of the content, which still composes
        // below it.
        if (di.isLoading) {
            NavDialog()
        }
        // When the service is unavailable, both system back and the top bar arrow send
        // BackPressed, and return@Column stops the column here, so the form, its FinishSetup back
        // handler and the save button are never composed.
        if (di.isServiceUnavailable) {
            BackHandler {
                onEvent(ContactInfoContract.Event.BackPressed)
            }
            TopBar(
                title = String.format(
                    stringResource(R.string.contact_information)),
                onBackClick = { onEvent(ContactInfoContract.Event.BackPressed) }
            )
            ServiceUnavailableScreen()
            return@Column
        }
        // Focus is cleared before FinishSetup is sent, so any focused field gives up focus first;
        // the header close button repeats the same two steps in the same order.
        BackHandler {
            focusManager.clearFocus()
            onEvent(ContactInfoContract.Event.FinishSetup)
        }
        ClosableHeader(
            title = stringResource(R.string.contact_information),
            onClose = {
                focusManager.clearFocus()
                onEvent(ContactInfoContract.Event.FinishSetup)
            }
        )
        // While isFinished is set, the setup dialog is shown over the form; confirming sends
        // CancelSetup and dismissing sends ServiceUnavailableDismissed.
        if (di.isFinished) {
            ShowSetupDialog(
                onDismiss = { onEvent(ContactInfoContract.Event.ServiceUnavailableDismissed) },
                onConfirm = { onEvent(ContactInfoContract.Event.CancelSetup) }
            )
        }
        // The progress value is a fixed fraction, 0.8, so this step always fills 80% of the bar.
        TitledProgressBar(
            title = stringResource(R.string.your_contact_information),
            progress = .8f
        )

        // weight(1f) gives the scrolling area all height left after the header and progress bar,
        // which keeps SaveSection fixed at the bottom while the fields scroll above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            EmailSection(di, onEvent)
            HorizontalDivider()
            PhoneNumberSection(di, onEvent)
            HeightSpacer(Dimens.large)
        }
        SaveSection(di, onEvent)
    }
}

@Composable
fun SaveSection(
    di: ContactInfoContract.ViewState,
    onEvent: (ContactInfoContract.Event) -> Unit
) {
    // The button is enabled only when isSubmitEnabled is true, and on click it submits the
    // contactInformation held by the snapshot rendered at that moment.
    LabeledButton(
        text = stringResource(R.string.save),
        enabled = di.isSubmitEnabled,
        onClick = {
            onEvent(ContactInfoContract.Event.ContactInformationSubmitted(di.contactInformation))
        }
    )
}

@Composable
fun PhoneNumberSection(
    di: ContactInfoContract.ViewState,
    onEvent: (ContactInfoContract.Event) -> Unit
) {
    HeightSpacer(Dimens.large)
    // The controller can be null when no software keyboard controller is available, which is why
    // onDone uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Only input of ten characters or fewer is forwarded as PhoneChanged; longer input sends no
    // event, so the field keeps showing the number the state already holds. For example, typing an
    // eleventh digit after ten digits leaves the state unchanged. PhoneVisualTransformation alters
    // only what is displayed, so the state keeps the raw typed characters.
    ValidatedTextField(
        params = TextFieldParams(
            labelText = stringResource(R.string.phone_number),
            inputValue = di.contactInformation.phoneNumber,
            errorMessage = if (di.hasPhoneError) {
                stringResource(R.string.phone_number_error)
            } else {
                StringDecoder.decode("YNq0x")
            },
            onTextChanged = { newValue ->
                if (newValue.length > 10) {
                    newValue.substring(0, 10)
                } else {
                    onEvent(ContactInfoContract.Event.PhoneChanged(newValue))
                }
            },
            onFocusLost = {
                onEvent(ContactInfoContract.Event.PhoneInput(di.contactInformation.phoneNumber))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            visualTransformation = PhoneVisualTransformation(),
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
            }
        )
    )
}

@Composable
fun EmailSection(
    di: ContactInfoContract.ViewState,
    onEvent: (ContactInfoContract.Event) -> Unit
) {
    // remember keeps the same FocusRequester across recompositions, so it stays attached to the
    // email field through its modifier.
    val focusRequester = remember { FocusRequester() }
    // The effect runs when this section first enters composition, and again only if its key
    // changes, moving focus to the email field.
    LaunchedEffect(StringDecoder.decode("YNq0B")) {
        focusRequester.requestFocus()
    }
    Text(
        text = stringResource(R.string.contact_information_header),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )


    HeightSpacer(Dimens.small)
    Text(
        text = stringResource(R.string.not_share_contact_information),
        color = MaterialTheme.colorScheme.outline,
        fontStyle = FontStyle.Italic,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.large)
    // The email error text comes from hasEmailError alone; onFocusLost sends the address held in
    // the snapshot, not the text typed since the last state update.
    ValidatedTextField(
        params = TextFieldParams(
            modifier = Modifier.focusRequester(focusRequester),
            labelText = stringResource(R.string.email_address),
            inputValue = di.contactInformation.emailAddress,
            errorMessage = if (di.hasEmailError) {
                stringResource(R.string.email_address_error)
            } else {
                StringDecoder.decode("YNq0n")
            },
            onTextChanged = { newValue ->
                onEvent(ContactInfoContract.Event.EmailChanged(newValue))
            },
            onFocusLost = {
                onEvent(ContactInfoContract.Event.EmailInput(di.contactInformation.emailAddress))
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )
    // The confirm field checks its flags in order: isConfirmEmailDirty wins over
    // hasConfirmEmailError. For example, when both are true it shows confirm_email_address_error,
    // and only hasConfirmEmailError on its own shows the general email_address_error.
    ValidatedTextField(
        params = TextFieldParams(
            labelText = stringResource(R.string.confirm_email_address),
            inputValue = di.contactInformation.confirmEmailAddress,
            errorMessage = if (di.isConfirmEmailDirty) {
                stringResource(R.string.confirm_email_address_error)
            } else {
                if (di.hasConfirmEmailError) {
                    stringResource(R.string.email_address_error)
                } else {
                    StringDecoder.decode("YNq0n")
                }
            },
            onTextChanged = { newValue ->
                onEvent(ContactInfoContract.Event.ConfirmEmailChanged(newValue))
            },
            onFocusLost = {
                onEvent(
                    ContactInfoContract.Event.ConfirmEmailInput(
                        di.contactInformation.confirmEmailAddress
                    )
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )
    Text(
        text = stringResource(R.string.email_link_activation_message),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium
    )
    // The closing spacer leaves room below the activation message inside the scroll area, so the
    // text does not sit directly against the save button.
    HeightSpacer(Dimens.standard)
}

@Composable
@PreviewLightDark
fun ContactInformationPreview() {
    AppTheme {
    }
}
