/*
 * Renders the security-question screen with Compose, entirely from a
 * ConsentFormContract.SecurityQuestionState snapshot, in one of two modes chosen by
 * isShowSecurityQuestionsScreen: a list of questions to pick from, or a form with the current
 * question, answer, confirmation and account-password fields. The scaffold reads the observed
 * State and hands its value down, so every state change recomposes the whole tree. No user action
 * changes anything locally: each click, keystroke, focus loss or back press becomes a
 * ConsentFormContract.Event passed to onEventSent. Apart from scroll position and the focus
 * manager, these composables hold no state of their own.
 */
package app.ui.securityquestions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.bottomnav6.LaunchFlow
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.theme.Dimens
import ui.investmentcomponents.showErrorMessage

import ixvora.n739h8.nZDmA2.R

import runtime.strings.StringDecoder

@Composable
internal fun SecurityQuestionsScaffold(
    viewState: State<ConsentFormContract.SecurityQuestionState>,
    onEventSent: (ConsentFormContract.Event) -> Unit
) {
    // The system back gesture sends the same BackClickedEvent as the top-bar arrow, so the
    // receiver of onEventSent handles both the same way.
    BackHandler {
        onEventSent(ConsentFormContract.Event.BackClickedEvent)
    }
    Scaffold(modifier = Modifier.padding(Dimens.standard),
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimens.xxxLarge),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // While loading, no TopBar is drawn, but the surrounding Column keeps its fixed
                // xxxLarge height either way.
                if (!viewState.value.isLoading) {
                    TopBar(
                        // The back label names the profile only on the form opened from the profile flow
                        title = if (viewState.value.isShowSecurityQuestionsScreen.not()) {
                            // Worked cases: in form mode with launchParams.flow == FROM_PROFILE
                            // the label is R.string.profile; in form mode with null launchParams
                            // or any other flow, or in list mode, it is String(), an empty label.
                            viewState.value.launchParams?.let { it ->
                                if (it.flow == LaunchFlow.FROM_PROFILE)
                                    stringResource(R.string.profile)
                                else
                                    String()
                            } ?: String()
                        } else String()
                    , onBackClick = { onEventSent(ConsentFormContract.Event.BackClickedEvent) })
                }
            }
        }) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // viewState.value is read here and passed down as a plain snapshot, so the children
            // take no State and only recompose through this caller.
            SecurityQuestionsContent(viewState.value, onEventSent)
        }
    }
}


@Composable
internal fun SecurityQuestionsContent(
    state: ConsentFormContract.SecurityQuestionState,
    onEventSent: (ConsentFormContract.Event) -> Unit,
) {
    Column(
        modifier = Modifier.padding(
            top = Dimens.xxxLarge,
            bottom = Dimens.mediumSmall
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Loading replaces the whole body with NavDialog, so the title, error and fields are
        // hidden until isLoading turns false.
        if (state.isLoading) NavDialog()
        else {
            SecurityQuestionsTitle(state)
            // The generic error can show in either mode, between the title and the mode-specific
            // content.
            if (state.showGenericError) {
                HeightSpacer(Dimens.xxxSmall)
                showErrorMessage(true)
                HeightSpacer(Dimens.xxxSmall)
            }
            // Both branches receive a lambda that draws SaveButton with state.submitEnabled, so
            // the save button's enabled rule is the same in list and form mode.
            if (state.isShowSecurityQuestionsScreen) {
                SecurityQuestionsList(
                    state,
                    onEventSent,
                    @Composable {
                        SaveButton(state.submitEnabled, onEventSent)
                    }
                )
            } else {
                SecurityQuestionsForm(
                    state, onEventSent,
                    @Composable {
                        SaveButton(state.submitEnabled, onEventSent)
                    }
                )
            }
        }
    }
}

/**
 * Builds one lazy item per entry of state.securityQuestions, then one trailing item for content
 * (the save button here). With an empty list, only the trailing item is shown.
 */
@Composable
fun SecurityQuestionsList(
    state: ConsentFormContract.SecurityQuestionState,
    onEventSent: (ConsentFormContract.Event) -> Unit,
    content: @Composable () -> Unit,
) {

    HeightSpacer(Dimens.large)
    LazyColumn(
        modifier = Modifier.fillMaxWidth()
    ) {
        state.securityQuestions.forEachIndexed { index, it ->
            item {
                // The index passed is the question's position in securityQuestions. The item scope
                // is passed to the returned value as this.
                QuestionItemContent(
                    index, onEventSent, it,
                    state
                )(this)
            }
        }

        item {
            ExtraContentItem(content)(this)
        }

    }
}


@Composable
fun SecurityQuestionsForm(
    state: ConsentFormContract.SecurityQuestionState,
    onEventSent: (ConsentFormContract.Event) -> Unit,
    content: @Composable () -> Unit,
) {
    // The outer Column scrolls vertically, which is why the nested LazyColumn below needs a
    // bounded height.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The success banner shows only while showUpdateSuccessMessage is true. Clearing it is
        // left to whoever updates the state.
        if (state.showUpdateSuccessMessage) {
            HeightSpacer(Dimens.large)
            Banner(
                iconType = IconType.SUCCESS,
                message = AnnotatedString(
                    text = stringResource(R.string.security_questions_update_success_message),
                )
            )
        }

        HeightSpacer(Dimens.large)
        Text(
            text = stringResource(R.string.security_questions_select_question),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )

        HeightSpacer(Dimens.medium)
        // A null currentSecurityQuestion shows the "no question set" hint instead.
        Text(
            text = state.currentSecurityQuestion
                ?: stringResource(R.string.security_questions_no_question_set_hint),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )

        HeightSpacer(Dimens.medium)
        // The button only sends ChangeQuestionPressed. Any switch to list mode has to arrive as a
        // new state.
        IconOutlinedButton(
            text = stringResource(R.string.security_questions_change),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onEventSent(ConsentFormContract.Event.ChangeQuestionPressed)
            }
        )

        HeightSpacer(Dimens.medium)
        Text(
            text = stringResource(R.string.security_questions_answer_field),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )

        HeightSpacer(Dimens.medium)
        Text(
            text = stringResource(R.string.security_questions_answer),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )

        // Each string in the conditions array becomes one row drawn by SectionHeaderItem.
        val booklets = stringArrayResource(R.array.security_questions_conditions)
        // The fixed 140.dp height gives this lazy list a bounded height inside the vertically
        // scrolling parent. Compose rejects a LazyColumn measured with unbounded height, so
        // removing the height would fail at layout.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .padding(top = Dimens.xxSmall, start = Dimens.xxSmall),
        ) {
            booklets.forEach { booklet ->
                item {
                    SectionHeaderItem(booklet)(this)
                }
            }
        }

        HeightSpacer(Dimens.medium)
        Text(
            text = stringResource(R.string.security_questions_required_fields_indicator),
            color = MaterialTheme.colorScheme.outline,
            fontStyle = FontStyle.Italic,
            style = MaterialTheme.typography.labelMedium
        )

        // One focus manager is shared by the fields, so ImeAction.Next on the answer and confirm
        // fields moves focus down to the next field.
        val focusManager = LocalFocusManager.current
        HeightSpacer(Dimens.medium)
        ValidatedTextField(
            params = TextFieldParams(
                labelText = stringResource(R.string.security_questions_answer_field),
                inputValue = state.securityQuestionAnswer,
                errorMessage = state.answerError?.let {
                    // When answerError is null, the error text falls back to the result of
                    // StringDecoder.decode rather than a resource string.
                    stringResource(it)
                } ?: StringDecoder.decode("YNuYk"),
                onTextChanged = { value ->
                    onEventSent(
                        ConsentFormContract.Event.SecurityAnswerChanged(
                            value
                        )
                    )
                },
                onFocusLost = {
                    if (state.securityQuestionAnswer.isEmpty()) {
                        // Leaving the answer field while it is empty still sends a
                        // SecurityAnswerChanged event, with a decoded constant in place of typed
                        // text. This gives the receiver a change event even if the user never
                        // typed.
                        onEventSent(ConsentFormContract.Event.SecurityAnswerChanged(StringDecoder.decode("YNuY7")))
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password, imeAction = ImeAction.Next
                ),
                visualTransformation = PasswordVisualTransformation()
            ),
            focusManager,
            keyboardActions = KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                }
            )
        )

        // Same pattern as the answer field, but bound to securityQuestionConfirmAnswer and
        // confirmAnswerError, sending ConfirmAnswerChanged.
        ValidatedTextField(
            params = TextFieldParams(
                labelText = stringResource(R.string.security_questions_confirm_answer_field),
                inputValue = state.securityQuestionConfirmAnswer,
                errorMessage = state.confirmAnswerError?.let { error ->
                    stringResource(error)
                } ?: StringDecoder.decode("YNuYk"),
                onTextChanged = { value ->
                    onEventSent(
                        ConsentFormContract.Event.ConfirmAnswerChanged(
                            value
                        )
                    )
                },
                onFocusLost = {
                    if (state.securityQuestionConfirmAnswer.isEmpty()) {
                        // The empty-on-blur case sends ConfirmAnswerChanged with its own decoded
                        // constant.
                        onEventSent(ConsentFormContract.Event.ConfirmAnswerChanged(StringDecoder.decode("YNuYx")))
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password, imeAction = ImeAction.Next
                ),
                visualTransformation = PasswordVisualTransformation()
            ),
            focusManager,
            keyboardActions = KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                }
            )
        )

        // The account-password field's error comes from state.errorMessage, not a field-specific
        // error. ImeAction.Done here sends SavePressed straight from the keyboard.
        ValidatedTextField(
            params = TextFieldParams(
                labelText = stringResource(R.string.security_questions_account_password_field),
                inputValue = state.accountPassword,
                errorMessage = state.errorMessage?.let { error ->
                    stringResource(error)
                } ?: StringDecoder.decode("YNuYk"),
                onTextChanged = { value ->
                    onEventSent(
                        ConsentFormContract.Event.AccountPasswordChanged(
                            value
                        )
                    )
                },
                onFocusLost = {
                    if (state.accountPassword.isEmpty()) {
                        // The empty-on-blur case sends AccountPasswordChanged with its own decoded
                        // constant.
                        onEventSent(ConsentFormContract.Event.AccountPasswordChanged(StringDecoder.decode("YNuYU")))
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password, imeAction = ImeAction.Done
                ),
                visualTransformation = PasswordVisualTransformation()
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    onEventSent(ConsentFormContract.Event.SavePressed)
                }
            )
        )
        HeightSpacer(Dimens.small)
        // The caller's content, the save button here, is drawn last, below the password field,
        // inside the same scrolling Column.
        content()
    }
}

/**
 * Picks the heading resource from the mode and launch flow. In list mode it is the
 * select-a-question title. In form mode, FROM_PROFILE gives the change-security-settings title and
 * any other flow gives the set-question title. Null launchParams also gives the
 * change-security-settings title, which differs from the top bar's empty label for the same case.
 */
@Composable
fun SecurityQuestionsTitle(state: ConsentFormContract.SecurityQuestionState) {
    Text(
        text = stringResource(
            if (state.isShowSecurityQuestionsScreen) {
                R.string.security_questions_select_a_security_question_title
            } else {
                state.launchParams?.let {
                    if (it.flow == LaunchFlow.FROM_PROFILE)
                        R.string.profile_screen_change_security_settings
                    else R.string.security_questions_set_security_question_title
                } ?: R.string.profile_screen_change_security_settings
            }
        ),
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Left,
        style = MaterialTheme.typography.headlineMedium
    )
}


@Composable
fun SaveButton(enabled: Boolean = false, onEventSent: (ConsentFormContract.Event) -> Unit) {
    LabeledButton(
        text = stringResource(R.string.save),
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
    ) { onEventSent(ConsentFormContract.Event.SavePressed) }
    // The trailing small spacer is part of the button, so every place that uses SaveButton gets
    // the same gap below it.
    HeightSpacer(Dimens.small)
}


/**
 * A plain, non-composable helper that wraps a list position in QuestionSelected. The index is
 * passed through unchecked against securityQuestions.
 */
fun selectQuestion(
    index: Int, onEventSent: (ConsentFormContract.Event) -> Unit
) {
    onEventSent(ConsentFormContract.Event.QuestionSelected(index))
}
