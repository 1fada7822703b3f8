package app.ui.contact.info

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
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import ixvora.n739h8.nZDmA2.R
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.PrivacyTermsRow
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import com.app.auth.ui.components.showOidcInfo

import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.large
import app.ui.theme.standard

import runtime.strings.StringDecoder

/**
 * Preview of the screen with a sample state.
 */
@Composable
fun PreviewContent() {
    ThemedContent {
        // The emails and token data are filled with decoded sample strings, and the dialog stays
        // hidden, so the preview shows only the form.
        val mockState =
            ContactInfoContract.ContactInfoUiState(
                email1 = StringDecoder.decode("Y5pP"),
                email2 = StringDecoder.decode("Y5pP"),
                oidcInfoDialogData =
                    OidcDialogConfig(
                        show = false,
                        accessTokenData = StringDecoder.decode("Y5pP"),
                        refreshTokenData = StringDecoder.decode("Y5pP"),
                    ),
            )
        // produceState wraps the fixed mock in a State, since passkeyContent expects State rather
        // than a plain value.
        passkeyContent(
            state = produceState(initialValue = mockState) { value = mockState },
            onEvent = {},
        )
    }
}

/**
 * Email fields for email step.
 * The second field hides the software keyboard when Done is pressed.
 */
@Composable
private fun emailFields(
    state: ContactInfoContract.ContactInfoUiState,
    onEvent: (ContactInfoContract.ContactInfoEvent) -> Unit,
) {
    // The controller can be null when no software keyboard is available, so hiding is done with a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // First email
    ValidatedTextField(
        params =
            TextFieldParams(
                field = state.email1,
                labelText = stringResource(R.string.passkey_email_address),
                supportingText = if (state.showEmail1Error) stringResource(R.string.email_address_error) else StringDecoder.decode("Y5pP"),
                onTextChanged = { onEvent(ContactInfoContract.ContactInfoEvent.EmailChanged(it)) },
                onFocusLost = { onEvent(ContactInfoContract.ContactInfoEvent.ErrorVisibilityChanged(true)) },
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        // Next: focus moves to email 2, keyboard stays visible
                        imeAction = ImeAction.Next,
                    ),
            ),
    )

    // Second email with keyboard dismissal
    ValidatedTextField(
        params =
            TextFieldParams(
                field = state.email2,
                labelText = stringResource(R.string.re_enter_email_address),
                supportingText =
                    when {
                        // The mismatch message takes priority over the format error for the second
                        // field, so only one supporting text is shown at a time.
                        state.showEmailsMustMatchError -> {
                            stringResource(R.string.emails_must_match)
                        }

                        // The format error for the second field only shows when the emails are not
                        // reported as mismatched.
                        state.showEmail2Error -> {
                            stringResource(R.string.email_address_error)
                        }

                        else -> {
                            // The supporting text is always a string, so an empty-valued decode is
                            // used rather than null when there is no error.
                            StringDecoder.decode("Y5pP")
                        }
                    },
                onFocusLost = { onEvent(ContactInfoContract.ContactInfoEvent.ErrorVisibilityChanged(false)) },
                onTextChanged = { onEvent(ContactInfoContract.ContactInfoEvent.Email2Changed(it)) },
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        // Done: dismiss keyboard
                        imeAction = ImeAction.Done,
                    ),
            ),
        keyboardActions =
            KeyboardActions(
                onDone = { keyboardController?.hide() },
            ),
    )
}

/**
 * Email step: top bar, header with both email fields, continue button, footer and dialogs
 */
@Composable
fun passkeyContent(
    state: State<ContactInfoContract.ContactInfoUiState>,
    onEvent: (ContactInfoContract.ContactInfoEvent) -> Unit,
) {
    // The state is read once per recomposition so the header, button and dialogs all use the same
    // snapshot.
    val currentState = state.value

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back is sent as an event, so what happens on back is decided by the handler, not by this
        // screen.
        TopBar(
            modifier = Modifier.align(Alignment.Start),
            title = stringResource(R.string.login),
            onBackClick = {
                onEvent(ContactInfoContract.ContactInfoEvent.BackClicked)
            },
        )

        // The inner column takes the space left under the top bar, so the bar stays fixed while
        // the fields and button scroll.
        Column(
            // Because we might resize due to the keyboard, allow scrolling of controls
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header sits above the spacer so the fields stay at the top and the button moves
            // down.
            headerSection(
                state = currentState,
                onEvent = onEvent,
            )

            // The weight pushes the button and footer to the bottom when the content is short;
            // inside a vertically scrolling column it has room to fill only once the content is
            // taller than the viewport.
            Spacer(modifier = Modifier.weight(1f))

            // Enabling is decided only by state; the click still goes through the event handler,
            // which does the validation.
            LabeledButton(
                text = stringResource(R.string.continue_),
                enabled = currentState.isContinueButtonEnabled,
                onClick = {
                    onEvent(ContactInfoContract.ContactInfoEvent.ContinueClicked)
                },
            )
            HeightSpacer(large)

            // Privacy sends DismissDialog and terms sends ShowCancelDialog; the view model decides
            // what each event does, so changing either lambda changes behaviour, not just the
            // link.
            PrivacyTermsRow(
                onPrivacyClick = { onEvent(ContactInfoContract.ContactInfoEvent.DismissDialog) },
                onTermsClick = { onEvent(ContactInfoContract.ContactInfoEvent.ShowCancelDialog) },
            )

            // Dialogs are placed inside the scrolling column and driven entirely by state flags;
            // retry resubmits through SubmitClicked, and confirming goes back to the login flow
            // through ConfirmCancel.
            showOidcInfo(
                isLoading = currentState.isLoading,
                oidcInfoDialogConfig = currentState.oidcInfoDialogData,
                onGoToLoginFlow = {
                    onEvent(ContactInfoContract.ContactInfoEvent.ConfirmCancel)
                },
                showCancelPasskeySetupDialog = currentState.showCancelPasskeySetupDialog,
                onBack = {
                    onEvent(ContactInfoContract.ContactInfoEvent.CancelClicked)
                },
                onRetry = {
                    onEvent(ContactInfoContract.ContactInfoEvent.SubmitClicked)
                },
            )
        }
    }
}

/**
 * Header section: title, description texts and the email fields
 */
@Composable
private fun headerSection(
    state: ContactInfoContract.ContactInfoUiState,
    onEvent: (ContactInfoContract.ContactInfoEvent) -> Unit,
) {
    Column(
        modifier = Modifier.padding(top = standard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.update_contact_info_title),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
        )

        // Description with a bold span at fixed positions
        Text(
            buildAnnotatedString {
                // The text for this paragraph comes from resources, so its length depends on the
                // locale.
                append(stringResource(R.string.update_contact_info_description_email_1))
                // Bold covers characters 13 until 32 of the loaded string, so it is tied to that
                // text's length and wording; a translation shorter than 32 characters makes the
                // range run past the end of the string.
                addStyle(
                    style = SpanStyle(fontWeight = FontWeight.Bold),
                    start = 13,
                    end = 32,
                )
            },
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.padding(top = large),
        )
        // The second description uses the outline colour to show it as secondary to the first.
        Text(
            text = stringResource(R.string.update_contact_info_description_email_2),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline,
            modifier = Modifier.padding(top = standard),
        )

        HeightSpacer(large)

        // Show email input fields
        emailFields(
            state = state,
            onEvent = onEvent,
        )
    }
}
