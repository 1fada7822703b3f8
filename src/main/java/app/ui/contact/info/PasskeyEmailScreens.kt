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
import com.client.app.ui.screens.login.contact.info.email.EmailUpdateContract

/**
 * Preview of the screen with a sample state.
 */
@Composable
fun PreviewContent() {
    ThemedContent {
        // The emails and token data are filled with decoded sample strings, and the dialog stays
        // hidden, so the preview shows only the form.
        val mockState =
            EmailUpdateContract.EmailSetupState(
                emailOne = StringDecoder.decode("Y5pP"),
                emailTwo = StringDecoder.decode("Y5pP"),
                oidcData = OidcDialogConfig(),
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
    state: EmailUpdateContract.EmailSetupState,
    onEvent: (EmailUpdateContract.EmailSetupResult) -> Unit,
) {
    // The controller can be null when no software keyboard is available, so hiding is done with a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // First email
    ValidatedTextField(
        params =
            TextFieldParams(
                inputValue = state.emailOne,
                labelText = stringResource(R.string.passkey_email_address),
                errorMessage = if (state.showEmail1Error) stringResource(R.string.email_address_error) else StringDecoder.decode("Y5pP"),
                onTextChanged = { onEvent(EmailUpdateContract.EmailSetupResult.EmailOneChanged(it)) },
                onFocusLost = { onEvent(EmailUpdateContract.EmailSetupResult.EmailOneSelected(true)) },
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
                inputValue = state.emailTwo,
                labelText = stringResource(R.string.re_enter_email_address),
                errorMessage =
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
                onFocusLost = { onEvent(EmailUpdateContract.EmailSetupResult.EmailOneSelected(false)) },
                onTextChanged = { onEvent(EmailUpdateContract.EmailSetupResult.EmailTwoChanged(it)) },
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
    state: State<EmailUpdateContract.EmailSetupState>,
    onEvent: (EmailUpdateContract.EmailSetupResult) -> Unit,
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
                onEvent(EmailUpdateContract.EmailSetupResult.BackClicked)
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
                enabled = currentState.enableContinue,
                onClick = {
                    onEvent(EmailUpdateContract.EmailSetupResult.ContinueClicked)
                },
            )
            HeightSpacer(large)

            // Privacy sends DialogDismissed and terms sends DialogConfirmed; the view model decides
            // what each event does, so changing either lambda changes behaviour, not just the
            // link.
            PrivacyTermsRow(
                onPrivacyClick = { onEvent(EmailUpdateContract.EmailSetupResult.DialogDismissed) },
                onTermsClick = { onEvent(EmailUpdateContract.EmailSetupResult.DialogConfirmed) },
            )

            // Dialogs are placed inside the scrolling column and driven entirely by state flags;
            // the info dialog's button continues the journey through RetryClicked, and the passkey
            // dialog's continue requests the code through PasskeyCreated.
            showOidcInfo(
                showLoading = currentState.showProgressBar,
                info = currentState.oidcData,
                onPasskeyConfirm = {
                    onEvent(EmailUpdateContract.EmailSetupResult.PasskeyCreated)
                },
                showPasskeySetup = currentState.showDialog,
                onPasskeyDismiss = {
                    onEvent(EmailUpdateContract.EmailSetupResult.CancelClicked)
                },
                onConfirm = {
                    onEvent(EmailUpdateContract.EmailSetupResult.RetryClicked)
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
    state: EmailUpdateContract.EmailSetupState,
    onEvent: (EmailUpdateContract.EmailSetupResult) -> Unit,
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
                // text's wording; a translation shorter than 32 characters has the range cut to
                // its length.
                addStyle(
                    style = SpanStyle(fontWeight = FontWeight.Bold),
                    start = 13.coerceAtMost(length),
                    end = 32.coerceAtMost(length),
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
