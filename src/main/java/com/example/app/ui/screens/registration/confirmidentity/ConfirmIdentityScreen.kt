/*
 * Renders the registration step where a member confirms identity, as a Compose screen driven by
 * one state snapshot and one event callback. ConfirmIdentityContent reads the current
 * ConfirmIdentityState and passes it down to the SSN field, card field, checkbox and confirm
 * button, which never change state themselves but only emit ConfirmAction events for the caller to
 * handle. A loading flag draws a dialog over the form, and a service-unavailable flag replaces the
 * form body. Submission is always RetryAction, sent by the confirm button or by the card field's
 * Done key when enableConfirmButton is set.
 */
package com.example.app.ui.screens.registration.confirmidentity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.confirmidentity.ConfirmIdentityContract as IdentityStates
import app.mobile.client.feature.result.model.MemberDetails
import app.ui.components.CheckboxRow
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TextFieldParams
import app.ui.components.TitledProgressBar
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen

import ixvora.n739h8.nZDmA2.R

import runtime.strings.StringDecoder

@Composable
fun ConfirmIdentityContent(
    state: State<IdentityStates.ConfirmIdentityState>,
    onEvent: (IdentityStates.ConfirmAction) -> Unit,
) {
    // Reading state.value here subscribes this composable to the State, so each new
    // ConfirmIdentityState recomposes the screen, and the children receive the plain snapshot.
    val stateValue = state.value
    Column(modifier = Modifier
        .padding(Dimens.large)
        .fillMaxSize()) {
        // The dialog is drawn on top of the form, not instead of it, so the fields below still
        // compose while loading.
        if (stateValue.isLoading) {
            NavDialog()
        }
        // System back and the top bar's back click both emit BackAction, so the caller handles
        // leaving this step in one place.
        BackHandler {
            onEvent(IdentityStates.ConfirmAction.BackAction)
        }
        // The localized title is used as a format pattern, with the member's first name from
        // telraLio filled into its placeholder.
        TopBar(
            title = String.format(
                stringResource(id = R.string.confirm_identity),
                stateValue.telraLio.firstName
            ),
            onBackClick = {
                onEvent(IdentityStates.ConfirmAction.BackAction)
            }
        )

        // Only the progress bar and form are replaced here; the top bar and back handling above
        // stay active.
        if (stateValue.showServiceUnavailableScreen) {
            ServiceUnavailableScreen()
        } else {
            TitledProgressBar(
                stringResource(id = R.string.confirm_identity_header),
                0.4f
            )
            // weight(1f) gives the scrolling column all height left after the top bar and progress
            // bar, so the form scrolls inside that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // remember keeps one FocusRequester across recompositions; SsnInput attaches it to
                // its field, which must happen before requestFocus can move focus there.
                val confirmInputReference = remember { FocusRequester() }

                // The effect runs when this block enters composition and restarts only if its key
                // value changes, so focus moves to the SSN field on entry rather than on every
                // recomposition.
                LaunchedEffect(StringDecoder.decode("YNw0A")) {
                    confirmInputReference.requestFocus()
                }

                // The error banner and its spacer appear above the explanatory text only while
                // showUserAlreadyExistError is set.
                if (stateValue.showUserAlreadyExistError) {
                    Banner(
                        iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
                        message = AnnotatedString(stringResource(id = R.string.account_already_exist_error))
                    )
                    HeightSpacer(height = Dimens.large)
                }
                ConfirmIdentityText()
                HeightSpacer(height = Dimens.large)
                SsnInput(stateValue, onEvent, confirmInputReference)
                HeightSpacer(height = Dimens.small)
                HealthEquityCardInput(stateValue, onEvent)
                DoNotHaveCardCheckbox(stateValue, onEvent)
                HeightSpacer(height = Dimens.xLarge)
                ConfirmButton(stateValue, onEvent)
            }
        }
    }
}

@Preview
@Composable
fun ConfirmIdentityPreview() {
    AppTheme {
        ConfirmIdentityContent(
            state = mutableStateOf(IdentityStates.ConfirmIdentityState(
                false, MemberDetails(firstName = "Bobby", lastName = "Tables"),
                IdentityStates.ConfirmIdentityForm("", "", false), false, false, false, false, false,
            )),
            onEvent = {}
        )
    }
}

@Composable
fun ConfirmIdentityText(){
    Text(
        text = stringResource(id = R.string.confirm_identity_text),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )
}

@Composable
fun HealthEquityCardInput(
    state: IdentityStates.ConfirmIdentityState,
    onEvent: (IdentityStates.ConfirmAction) -> Unit
) {
    val softwareController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The error text comes from resources only while showHealthEquityCardError is set; otherwise
    // the decoded string is passed as the error message.
    val healthEquityError = if (state.showHealthEquityCardError) {
        stringResource(id = R.string.health_equity_card_error_message)
    } else {
        StringDecoder.decode("YNw0i")
    }
    val healthEquityCardHint = stringResource(id = R.string.health_equity_card)

    // The field shows state.confirmIdentity.card, so typed text appears only after the caller
    // stores a SubmitCardAction; on focus loss the stored value, not the raw input, is validated.
    ValidatedTextField(TextFieldParams(
        labelText = healthEquityCardHint,
        inputValue = state.confirmIdentity.card,
        errorMessage = healthEquityError,
        onTextChanged = { card ->
            // Input longer than four digits is not forwarded
            if (card.length > 4) {
                card.substring(0, 4)
            } else {
                // Edits of four characters or fewer are forwarded; after "1234", typing a fifth
                // digit sends nothing and the field keeps showing "1234".
                onEvent(IdentityStates.ConfirmAction.SubmitCardAction(card))
            }
        },
        onFocusLost = {
            onEvent(IdentityStates.ConfirmAction.ValidateCardAction(state.confirmIdentity.card))
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
    ),
        keyboardActions = KeyboardActions(onDone = {
            if (state.enableConfirmButton) {
                // Done acts only when the confirm button would be enabled; the keyboard is hidden
                // and focus cleared before RetryAction is sent.
                softwareController?.hide()
                focusManager.clearFocus()
                onEvent(IdentityStates.ConfirmAction.RetryAction)
            }
        }))
}

@Composable
private fun DoNotHaveCardCheckbox(
    state: IdentityStates.ConfirmIdentityState,
    onEvent: (IdentityStates.ConfirmAction) -> Unit
) {
    // The callback ignores the value the checkbox reports and sends the negation of the stored
    // doNotHaveCard flag, so each toggle is computed from state.
    CheckboxRow(
        text = stringResource(id = R.string.not_have_card),
        checked = state.confirmIdentity.doNotHaveCard,
        onCheckedChange = {
            onEvent(IdentityStates.ConfirmAction.SetNoCardAction(!state.confirmIdentity.doNotHaveCard))
        })
}

@Composable
fun ConfirmButton(
    state: IdentityStates.ConfirmIdentityState,
    onEvent: (IdentityStates.ConfirmAction) -> Unit
) {
    // The enabled flag is the same enableConfirmButton that gates the card field's Done action.
    LabeledButton(
        text = stringResource(id = R.string.confirm_button),
        enabled = state.enableConfirmButton,
    ) {
        onEvent(IdentityStates.ConfirmAction.RetryAction)
    }
}

@Composable
fun SsnInput(
    stateValue: IdentityStates.ConfirmIdentityState,
    onEvent: (IdentityStates.ConfirmAction) -> Unit,
    confirmInputReference: FocusRequester
) {
    // The SSN error text is chosen like the card's: a resource string only while showSsnError is
    // set, otherwise the decoded string.
    val errorMessageText = if (stateValue.showSsnError) {
        stringResource(id = R.string.ssn_error_message)
    } else {
        StringDecoder.decode("YNw0w")
    }
    // The focusRequester modifier links this field to the requester that ConfirmIdentityContent
    // focuses on entry.
    ValidatedTextField(
        TextFieldParams(
            modifier = Modifier.focusRequester(confirmInputReference),
            labelText = stringResource(id = R.string.ssn),
            inputValue = stateValue.confirmIdentity.ssn,
            errorMessage = errorMessageText,
            onTextChanged = { ssn ->
                // Input longer than four digits is not forwarded
                if (ssn.length > 4) {
                    ssn.substring(0, 4)
                } else {
                    // As with the card, only inputs up to four characters reach the caller as
                    // SubmitSsnAction, and the field displays the stored ssn value.
                    onEvent(IdentityStates.ConfirmAction.SubmitSsnAction(ssn))
                }
            },
            onFocusLost = {
                onEvent(IdentityStates.ConfirmAction.ValidateSsnAction(stateValue.confirmIdentity.ssn))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            )
        ),
    )
}
