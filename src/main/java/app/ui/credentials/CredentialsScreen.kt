/*
 * Builds a credential-setup form in Jetpack Compose with username, password and confirmation,
 * security question and answer, and a create button. CredentialsContent reads one BottomNavState
 * snapshot and hands it, with a single onEvent callback, to each field composable. Every edit,
 * focus loss, menu selection and click goes out as a BottomNavEvent. The state that comes back
 * decides which errors, success messages, dialogs and enabled flags appear. When the state reports
 * the service as unavailable, only a top bar and the unavailable screen are drawn and the form is
 * skipped.
 */
package app.ui.credentials

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.PreviewLightDark

import ixvora.n739h8.nZDmA2.R

import app.ui.components.ClosableHeader
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.PasswordFieldState
import app.ui.components.PasswordTextField
import app.ui.components.ShowSetupDialog
import com.app.main.ui.components.TextFieldConfig as TextFieldParams
import app.ui.components.TitledProgressBar
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField

import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ui.unavailable.ServiceUnavailableScreen

import runtime.strings.StringDecoder

/**
 * Shows the confirmation error only while showConfirmationPasswordError is set; any match check
 * happens wherever that flag is computed, not here.
 */
@Composable
fun ConfirmPasswordField(
    uiState: BottomNavContract.BottomNavState,
    onEvent: (BottomNavContract.BottomNavEvent) -> Unit,
) {
    PasswordTextField(
        PasswordFieldState(
            labelText = stringResource(R.string.confirm_password),
            password = uiState.memberCredentialsUI.confirmationPassword,
            errorMessage = if (uiState.showConfirmationPasswordError) stringResource(R.string.password_must_match) else StringDecoder.decode("YN3m"),
            onPasswordChanged = { onEvent(BottomNavContract.BottomNavEvent.ConfirmationEdited(it)) },
        ),
        KeyboardActions(
            onNext = { },
        ),
    ) {
        // This trailing lambda is the field's action callback; it sends the current confirmation
        // text as ContinueClicked.
        onEvent(BottomNavContract.BottomNavEvent.ContinueClicked(uiState.memberCredentialsUI.confirmationPassword))
    }
    HeightSpacer(Dimens.small)
}

/**
 * Password input whose supporting text comes from the nullable passwordError; the 15-character
 * rule stays in the placeholder hint.
 */
@Composable
fun PasswordField(
    uiState: BottomNavContract.BottomNavState,
    onEvent: (BottomNavContract.BottomNavEvent) -> Unit,
) {
    PasswordTextField(
        PasswordFieldState(
            labelText = stringResource(R.string.password),
            password = uiState.memberCredentialsUI.password,
            errorMessage =
                when (uiState.passwordError) {
                    // The when has no else branch, so adding a PasswordError value stops
                    // compilation until a message is mapped here.
                    BottomNavContract.PasswordError.STRUCTURE_ISSUE ->
                        stringResource(R.string.enter_a_valid_password)

                    BottomNavContract.PasswordError.CONTAINS_FORBIDDEN_SUBSTRINGS ->
                        stringResource(R.string.password_cannot_contain)

                    null -> StringDecoder.decode("YN3U")
                },
            placeholderInfoText = stringResource(R.string.must_have_15_characters_and_contain),
            onPasswordChanged = { onEvent(BottomNavContract.BottomNavEvent.PasswordEdited(it)) },
        ),
        KeyboardActions(
            onNext = { },
        ),
    ) {
        // The field's action callback passes the current password, not the confirmation, in a
        // ConfirmPasswordEdited event.
        onEvent(BottomNavContract.BottomNavEvent.ConfirmPasswordEdited(uiState.memberCredentialsUI.password))
    }

    HeightSpacer(Dimens.small)
}

/**
 * Branch order sets priority: when both flags are true, the invalid-username message wins over the
 * not-available message.
 */
@Composable
private fun usernameSupportingText(uiState: BottomNavContract.BottomNavState) =
    when {
        uiState.showUsernameError -> stringResource(R.string.enter_a_valid_username)
        uiState.showNotAvailableUsernameError -> stringResource(R.string.the_username_isnt_available)
        else -> StringDecoder.decode("YN3I")
    }

/**
 * Enabling is decided entirely by createCredentialsButtonState; the click only sends Submit and
 * carries no field values, so the handler must read them from state.
 */
@Composable
fun CreateCredentialsButton(
    uiState: BottomNavContract.BottomNavState,
    onEvent: (BottomNavContract.BottomNavEvent) -> Unit,
) {
    LabeledButton(
        text = stringResource(R.string.create_credentials),
        enabled = uiState.createCredentialsButtonState,
    ) {
        onEvent(BottomNavContract.BottomNavEvent.Submit)
    }
}

/**
 * The length error and the placeholder hint are exclusive: with the error flag set the hint is
 * replaced by the decoded string, and without it the error slot gets that string.
 */
@Composable
fun SecurityAnswerField(
    uiState: BottomNavContract.BottomNavState,
    onEvent: (BottomNavContract.BottomNavEvent) -> Unit,
) {
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.answer_to_security_question),
            inputValue = uiState.memberCredentialsUI.answerSecurityQuestion,
            errorMessage =
                when {
                    uiState.showAnswerSecurityQuestionError -> {
                        stringResource(R.string.your_security_question_answer_must_be_at_least_4_characters)
                    }

                    else -> StringDecoder.decode("YN36")
                },
            placeholderInfoText =
                when {
                    uiState.showAnswerSecurityQuestionError -> StringDecoder.decode("YN36")
                    else -> stringResource(R.string.your_security_question_answer_must_be_at_least_4_characters)
                },
            onTextChanged = {
                onEvent(BottomNavContract.BottomNavEvent.AnswerEdited(it))
            },
            onFocusLost = {
                onEvent(BottomNavContract.BottomNavEvent.AnswerSubmitted(uiState.memberCredentialsUI.answerSecurityQuestion))
            },
            keyboardOptions =
                KeyboardOptions(
                    imeAction = ImeAction.Done,
                ),
        ),
    )

    HeightSpacer(Dimens.medium)
}

/**
 * Requests focus for the username field on first composition and reports the username to the
 * handler when focus leaves.
 */
@Composable
fun UsernameField(
    uiState: BottomNavContract.BottomNavState,
    onEvent: (BottomNavContract.BottomNavEvent) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }

    // The key is a fixed value, so this effect runs once when the field enters composition and is
    // not restarted by recompositions.
    LaunchedEffect(key1 = StringDecoder.decode("YN3q")) {
        focusRequester.requestFocus()
    }

    ValidatedTextField(
        TextFieldParams(
            modifier = Modifier.focusRequester(focusRequester),
            labelText = stringResource(R.string.username),
            inputValue = uiState.memberCredentialsUI.username,
            errorMessage = usernameSupportingText(uiState),
            placeholderInfoText = stringResource(R.string.must_be_at_least_6_characters),
            onTextChanged = {
                onEvent(BottomNavContract.BottomNavEvent.UsernameEdited(it))
            },
            onFocusLost = {
                onEvent(BottomNavContract.BottomNavEvent.UsernameSubmitted(uiState.memberCredentialsUI.username))
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            shouldShowSuccessMessage = uiState.showUsernameAvailableMessage,
            successMessage = stringResource(R.string.the_username_is_available),
        ),
    )

    HeightSpacer(Dimens.medium)
}

/**
 * Dropdown of security questions. Opening, closing and selection are all driven by state, so the
 * menu only opens or closes after the handler flips showExpandedSecurityQuestions.
 */
@Composable
private fun SecurityQuestionField(
    uiState: BottomNavContract.BottomNavState,
    onEvent: (BottomNavContract.BottomNavEvent) -> Unit,
) {
    val securityQuestionField =
        FormField(
            placeholderValueId = R.string.select_a_security_question,
            value = uiState.memberCredentialsUI.selectedSecurityQuestion,
            label = stringResource(id = R.string.security_question),
            onFocusLost = {
                onEvent(BottomNavContract.BottomNavEvent.SecurityQuestionEdited(uiState.memberCredentialsUI.selectedSecurityQuestion))
            },
        )

    // associateWith keeps the list order of availableSecurityQuestions, and duplicate questions
    // merge into one key. Every question maps to the same decoded value.
    ExposedDropdownField(
        dropDownMenuTextResources = securityQuestionField,
        menuItems = uiState.availableSecurityQuestions.associateWith { StringDecoder.decode("YN31") },
        onMenuItemSelected = {
            onEvent(BottomNavContract.BottomNavEvent.SecurityQuestionSelected(it))
        },
        expanded = uiState.showExpandedSecurityQuestions,
        onExpandedChange = {
            onEvent(BottomNavContract.BottomNavEvent.SecurityQuestionDismissed)
        },
        errorMessage = if (uiState.showSecurityQuestionError) stringResource(R.string.select_a_security_question_error) else StringDecoder.decode("YN31"),
    )

    HeightSpacer(Dimens.large)
}

/**
 * Previews in both light and dark themes, using PlaceHolderScreen rather than this form.
 */
@PreviewLightDark
@Composable
fun CredentialsPreview() {
    AppTheme {
        PlaceHolderScreen()
    }
}

/**
 * Top-level screen. State is taken as a State holder, and reading .value here subscribes this
 * composable to changes, so each new state redraws the whole form.
 */
@Composable
fun CredentialsContent(
    state: State<BottomNavContract.BottomNavState>,
    onEvent: (BottomNavContract.BottomNavEvent) -> Unit,
) {
    val uiState = state.value
    val view = LocalView.current

    Column(
        modifier =
            Modifier
                .padding(Dimens.large)
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Tapping blank space clears focus from the whole view, so the focused field
                    // loses focus and its keyboard closes.
                    detectTapGestures(onTap = {
                        view.clearFocus()
                    })
                },
    ) {
        // The loading dialog is drawn on top of whatever follows, so the form or the unavailable
        // screen stays composed underneath it.
        if (uiState.isLoading) {
            NavDialog()
        }

        // In the unavailable branch, both system back and the top bar's action send ClearError
        // instead of Dismissed.
        if (uiState.isServiceUnavailable){
            BackHandler(enabled = true){
                onEvent(BottomNavContract.BottomNavEvent.ClearError)
            }

            TopBar(
                title = stringResource(R.string.create_your_credentials),
            ) {
                onEvent(BottomNavContract.BottomNavEvent.ClearError)
            }

            ServiceUnavailableScreen()
            // Column is inline, so this return leaves CredentialsContent itself. The Dismissed
            // back handler, header, dialog and form are not composed while the service is
            // unavailable.
            return
        }

        // Back and the header's close action both send Dismissed. The cancel dialog below appears
        // only after the handler sets showCancelSetupDialog.
        BackHandler(enabled = true) {
            onEvent(BottomNavContract.BottomNavEvent.Dismissed)
        }

        ClosableHeader(title = stringResource(R.string.welcome_to_healthequity)) {
            onEvent(BottomNavContract.BottomNavEvent.Dismissed)
        }

        if (uiState.showCancelSetupDialog) {
            // Dismissing the dialog sends BackClicked and confirming sends CloseClicked, so the
            // handler tells apart staying on the form from leaving setup.
            ShowSetupDialog(
                onDismiss = {
                    onEvent(BottomNavContract.BottomNavEvent.BackClicked)
                },
                onConfirm = {
                    onEvent(BottomNavContract.BottomNavEvent.CloseClicked)
                },
            )
        }

        // Evaluates to 1f / 2f = 0.5, so the bar is always drawn half full on this screen.
        TitledProgressBar(stringResource(R.string.create_your_credentials), progress = 1.toFloat() / 2.toFloat())
        // weight(1f) gives this column the height left after the header and progress bar, and
        // verticalScroll lets the fields scroll inside it. The create button therefore scrolls
        // with the form instead of staying pinned.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f)
                    .verticalScroll(rememberScrollState()),
        ) {
            // Field order matches the IME actions: username uses Next and the security answer uses
            // Done.
            UsernameField(uiState, onEvent)
            HorizontalDivider()
            HeightSpacer(Dimens.large)

            PasswordField(uiState, onEvent)
            ConfirmPasswordField(uiState, onEvent)

            HorizontalDivider()
            HeightSpacer(Dimens.large)

            SecurityQuestionField(uiState, onEvent)
            SecurityAnswerField(uiState, onEvent)

            CreateCredentialsButton(uiState, onEvent)
        }
    }
}
