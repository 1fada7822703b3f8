/*
 * Builds the email-update form from an EmailSettingsState snapshot held in a State.
 * UpdateEmailScreen shows either a service-unavailable view or a scrollable form, and adds a
 * NavDialog on top while loading. Every user action leaves through the single onEvent callback as
 * an EmailSettingsEvent, and nothing here writes to the state, so the screen changes only when the
 * owner of the State publishes a new value. EmailInfoSection places the title, notes, optional
 * current address and cancel button around EmailFields. EmailFields renders the entry field and
 * the confirmation field with HiddenTextToolbar provided as the text toolbar.
 */
package app.ui.emailsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider

import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import app.ui.common.HiddenTextToolbar
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.emailsettings.EmailEditContract.Intent as EmailSettingsEvent
import app.ui.emailsettings.EmailEditContract.EmailEditState as EmailSettingsState
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen

/**
 * Email preference item component
 */
@Composable
private fun ColumnScope.EmailPreferenceItem(
    onEvent: (EmailSettingsEvent) -> Unit,
) {
    // The weighted Spacer takes any leftover height in the receiving ColumnScope, so the row below
    // it is pushed after that space.
    Spacer(modifier = Modifier.weight(1f))
    // A tap anywhere on the row sends ConfirmEmailFocusLost; the row carries no data of its own.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(Dimens.standard)
                .clickable { onEvent(EmailSettingsEvent.ConfirmEmailFocusLost) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A null contentDescription keeps the icon out of accessibility output, leaving the text
        // beside it to describe the row.
        Icon(
            painter = painterResource(R.drawable.mark_email_unread),
            contentDescription = null,
            modifier = Modifier.size(Dimens.mediumLarge),
            tint = colorResource(R.color.communication_preferences_email_icon_tint_color),
        )
        // The CenterVertically alignment overrides the row's Top alignment for this text only,
        // centring it against the icon.
        Text(
            text = stringResource(R.string.add_communication_preferences_screen_title),
            modifier =
                Modifier
                    .padding(start = Dimens.standard)
                    .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Normal,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}

/**
 * Helper function to get the email label based on change state.
 */
@Composable
private fun resolveEmailLabel(isChanged: Boolean): String =
        if (isChanged) {
            // EmailFields passes state.emailChanged here, so true gives the general field label,
            // while false gives the unverified label and also makes that field read-only.
            stringResource(R.string.update_profile_email_address_text_field_label)
        } else {
            stringResource(R.string.update_profile_unverified_email_address_text_field_label)
        }

/**
 * Update profile email address screen.
 * It displays a form to update the user's email address.
 */
@Composable
fun UpdateEmailScreen(
    state: State<EmailSettingsState>,
    onEvent: (EmailSettingsEvent) -> Unit
) {
    // Reading state.value subscribes this composable to the holder, so each new state recomposes
    // the screen; children then receive this one snapshot by value.
    val uiState: EmailSettingsState = state.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large)
    ) {

        // Add BackHandler for system back gesture
        BackHandler {
            // The system back gesture and the top bar's back action both emit SaveClicked, so
            // leaving and saving share one event; what follows depends on the event handler.
            onEvent(EmailSettingsEvent.SaveClicked)
        }

        // Top row with back button
        TopBar(title = stringResource(R.string.profile)) {
            onEvent(EmailSettingsEvent.SaveClicked)
        }

        // The header is drawn in both branches below, so it stays visible even when the
        // service-unavailable view replaces the form.
        SectionHeader(title = stringResource(id = R.string.update_profile_email_address_title))

        when {
            // The network error wins over everything else: while showNetworkErrorMessage is true,
            // no form, banner or button is composed, even if service or field error flags are also
            // set.
            uiState.showNetworkErrorMessage -> {
                ServiceUnavailableScreen()
            }
            else -> {
                // weight(1f) gives the scroll column only the height left under the header, which
                // gives the scroll area a bounded viewport.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                ) {
                    // The service error banner sits above the form without hiding it, so the user
                    // can still edit and resubmit.
                    if (uiState.showServiceErrorMessage) {
                        Banner(
                            iconType = IconType.ERROR_EXCLAMATION_ICON,
                            message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request))
                        )
                        HeightSpacer(Dimens.standard)
                    }

                    EmailInfoSection(uiState, onEvent)
                    // Extra spacing while the confirm email error is shown
                    if (uiState.showConfirmEmailError) {
                        HeightSpacer(Dimens.large)
                    }

                    // This gap is always present, so while the confirm error shows, the total
                    // space above the button is two Dimens.large gaps.
                    HeightSpacer(Dimens.large)
                    // The button is enabled only while showSubmitEnabled is true, and its click
                    // emits DismissError without data; field values reach the owner earlier
                    // through the change events.
                    LabeledButton(
                        text = stringResource(id = R.string.update_profile_email_address_button_label),
                        enabled = uiState.showSubmitEnabled,
                        onClick = { onEvent(EmailSettingsEvent.DismissError) }
                    )

                    EmailPreferenceItem(onEvent)
                }
            }
        }
    }

    // NavDialog is composed outside the Column, on top of whichever branch is showing, so the form
    // stays composed underneath while showLoading is true.
    if (uiState.showLoading) {
        NavDialog()
    }

}


/**
 * The first field edits unconfirmedEmail when hasUnconfirmedEmail is true and email otherwise;
 * both variants report typing as ConfirmEmailChanged and taps as UnconfirmedEmailChanged(true).
 * The confirmation field reports typing as EmailChanged and taps as
 * UnconfirmedEmailChanged(false), so the owner learns which field was touched last.
 */
@Composable
private fun EmailFields(
    state: EmailSettingsState,
    onEvent: (EmailSettingsEvent) -> Unit
) {
    // Both are read once per composition and captured by the onDone lambda of the confirmation
    // field.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // The provider replaces LocalTextToolbar only for content inside this block; the confirmation
    // field below gets its own provider.
    CompositionLocalProvider(
        LocalTextToolbar provides HiddenTextToolbar) {

        if (state.hasUnconfirmedEmail) {
            // While emailChanged is false, the pending address is read-only, but a tap still sends
            // UnconfirmedEmailChanged(true). The error text appears only while showEmailError is
            // true; otherwise a fixed decoded string is passed.
            ValidatedTextField(
                params = TextFieldParams(
                    labelText = resolveEmailLabel(state.emailChanged),
                    inputValue = state.unconfirmedEmail,
                    errorMessage = if (state.showEmailError) stringResource(R.string.update_profile_email_address_valid_email_required_error_message) else StringDecoder.decode("YNnc"),
                    onTextChanged = { onEvent(EmailSettingsEvent.ConfirmEmailChanged(it)) },
                    onClick = { onEvent(EmailSettingsEvent.UnconfirmedEmailChanged(true)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    readOnly = !state.emailChanged
                )
            )
        } else {
            // This variant passes no readOnly argument, so it takes the TextFieldParams default,
            // and its label does not depend on emailChanged.
            ValidatedTextField(
                params = TextFieldParams(
                    labelText = stringResource(R.string.update_profile_email_address_text_field_label),
                    inputValue = state.email,
                    errorMessage = if (state.showEmailError) stringResource(R.string.update_profile_email_address_valid_email_required_error_message) else StringDecoder.decode("YNnc"),
                    onTextChanged = { onEvent(EmailSettingsEvent.ConfirmEmailChanged(it)) },
                    onClick = { onEvent(EmailSettingsEvent.UnconfirmedEmailChanged(true)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
                )
            )
        }
    }
    HeightSpacer(Dimens.small)
    CompositionLocalProvider(LocalTextToolbar provides HiddenTextToolbar) {
        // The confirmation field is always shown.
        var confirmInput by remember { mutableStateOf(StringDecoder.decode("YNnYM")) }
        // The displayed value comes from state.confirmEmail, while confirmInput is remembered with
        // no keys and changes only in onTextChanged, so the two match only if the owner echoes
        // EmailChanged back into confirmEmail. The mismatch text needs confirmEmailValidated plus
        // either showConfirmEmailError or showErrorMessage; for example, with
        // confirmEmailValidated false, no mismatch text shows whatever the other flags are.
        ValidatedTextField(
            params =
                TextFieldParams(
                    labelText =
                        stringResource(R.string.update_profile_email_address_confirm_text_field_label),
                    inputValue = state.confirmEmail,
                    errorMessage =
                        if (state.confirmEmailValidated &&
                            (state.showConfirmEmailError || state.showErrorMessage)
                        ) {
                            stringResource(
                                R.string.update_profile_email_address_mismatch_error_message
                            )
                        } else {
                            StringDecoder.decode("YNnYM")
                        },
                    onTextChanged = {
                        onEvent(EmailSettingsEvent.EmailChanged(it))
                        // Keep a local copy for the keyboard "Done" action
                        confirmInput = it
                    },
                    onClick = { onEvent(EmailSettingsEvent.UnconfirmedEmailChanged(false)) },
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Done,
                        ),
                ),
            keyboardActions =
                KeyboardActions(
                    onDone = {
                        // Commit value to VM on keyboard "Done"
                        onEvent(EmailSettingsEvent.EmailChanged(confirmInput))
                        keyboardController?.hide()
                        // Only clear focus if the email match is valid.
                        // If it's a mismatch, keep focus to allow the user to fix the error.
                        if (!state.showErrorMessage) {
                            // The check reads state as passed at the last composition, so it
                            // reflects the flags from before the EmailChanged sent just above was
                            // handled.
                            focusManager.clearFocus()
                        }
                    }
                )
        )
    }
}

/**
 * The order is fixed: title, note, the optional current-address block, the fields, then the
 * optional unverified note and cancel button.
 */
@Composable
private fun EmailInfoSection(
    state: EmailSettingsState,
    onEvent: (EmailSettingsEvent) -> Unit
) {
    EmailInfoTitle()
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.update_profile_email_address_info_note),
        fontSize = 14.sp,
        lineHeight = Dimens.iconMedium,
        fontWeight = FontWeight(400),
        fontStyle = FontStyle.Italic,
        letterSpacing = 0.25.sp,
        color = MaterialTheme.colorScheme.outline
    )
    HeightSpacer(Dimens.standard)
    // When a pending address exists, the current state.email is shown as plain text here, while
    // the field below holds the unconfirmed one, so both are visible at once.
    if (state.hasUnconfirmedEmail) {
        Text(
            stringResource(R.string.update_profile_current_email_address_title),
            modifier = Modifier.padding(start = Dimens.standard),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        HeightSpacer(Dimens.small)
        Text(
            state.email,
            modifier = Modifier.padding(start = Dimens.standard),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
        HeightSpacer(Dimens.xLarge)
    }

    // EmailFields receives the same snapshot, so its field choice and this section's extra blocks
    // always agree on hasUnconfirmedEmail.
    EmailFields(state, onEvent)

    // Conditionally show the cancel button
    if (state.hasUnconfirmedEmail) {
        // The unverified note and the cancel button share the same hasUnconfirmedEmail condition;
        // the cancel click emits CancelClicked with no data.
        Text(
            text = stringResource(R.string.update_profile_unverified_email_address_info_note),
            fontSize = Dimens.restLine,
            lineHeight = Dimens.lineHeight,
            fontWeight = FontWeight(400),
            letterSpacing = 0.4.sp,
            color = MaterialTheme.colorScheme.outline,
        )
        HeightSpacer(Dimens.large)
        OutlinedButton(
            onClick = {onEvent(EmailSettingsEvent.CancelClicked)},
            border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.secondary),
            content = { Text(stringResource(R.string.update_profile_cancel_email_address_button_label) )},
        )
    }
}

@Composable
private fun EmailInfoTitle() {
    val info = stringResource(R.string.update_profile_email_address_info_title)
    val valid = stringResource(R.string.update_profile_email_address_valid_email_address_text)
    Text(
        text =
            buildAnnotatedString {
                append(info)
                // Only the first occurrence of valid inside info is bolded. For example, info
                // "Enter a valid email" with valid "valid email" gives start 8 and end 19. If
                // valid is absent, indexOf returns -1, end is still computed but unused, and no
                // style is added.
                val start = info.indexOf(valid)
                val end = start + valid.length
                if (start >= 0) {
                    addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                }
            },
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurface,
    )
}

/**
 * The preview takes no parameters, so it needs no State or event handler; it composes
 * AppTheme.ThemedContent around an empty block.
 */
@Composable
fun EmailScreenPreview() {
    AppTheme.ThemedContent {
    }
}
