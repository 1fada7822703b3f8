/*
 * Renders a Compose form that either adds a new external account or shows the details of a
 * selected one. AddAccountScreen reads the current AccountFormState from a State holder and passes
 * it down to private section composables. Each section shows read-only text when isAccountSelected
 * is true, and editable validated fields otherwise. No section changes state itself: every user
 * action becomes an AccountFormEvent sent through the single onEvent callback, and the form
 * changes only when the state owner publishes a new AccountFormState. Overlays and the resume
 * notification are driven from flags on that same state.
 */
package app.ui.account

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.Lifecycle
import ixvora.n739h8.nZDmA2.R
import app.ui.account.LinkContract.AccountFormEvent
import app.ui.account.LinkContract.AccountFormState
import app.ui.common.TextFormatter
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.OnLifecycleEvent
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import app.ui.components.showReplenishSheet
import app.ui.components.syncScrollPosition
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen
import runtime.strings.StringDecoder

/**
 * Draws at most one banner. The when takes the first true flag in this order: duplicate,
 * unable-to-verify, connect failed, unable-to-remove, server error, processing error. So with
 * isDuplicateAccount and isServerError both true, only the duplicate warning shows. Only the
 * unable-to-verify and server-error banners send events when tapped. With no flag set, nothing is
 * drawn.
 */
@Composable
private fun AccountStatusMessage(
    formState: AccountFormState,
    onEvent: (AccountFormEvent) -> Unit
) {
    // Shared bottom padding for every banner. The clickable banners chain clickable after it, so
    // the padding lies outside their tap area.
    val bannerModifier = Modifier.padding(bottom = Dimens.large)

    when {
        formState.isDuplicateAccount -> Banner(
            iconType = IconType.WARN,
            message = AnnotatedString(stringResource(R.string.account_already_exists)),
            modifier = bannerModifier,
        )

        formState.isUnableToVerifyAccount -> Banner(
            iconType = IconType.WARN,
            message = TextFormatter.annotatedStringBoldUnderlined(
                annotatedTextId = R.string.external_bank_account_setup_form,
                textId = R.string.unable_to_verify_account,
                underlined = true
            ),
            modifier = bannerModifier.clickable {
                onEvent(AccountFormEvent.UnableToVerifyClicked)
            },
        )

        formState.isConnectFailed -> Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(id = R.string.unable_to_connect_to_bank)),
            modifier = bannerModifier,
        )

        formState.isUnableToRemoveAccount -> Banner(
            iconType = IconType.WARN,
            message = AnnotatedString(stringResource(R.string.unable_to_remove_account)),
            modifier = bannerModifier,
        )

        formState.isServerError -> Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = TextFormatter.annotatedStringBoldUnderlined(
                annotatedTextId = R.string.contact_member_services,
                textId = R.string.unable_to_set_up_account,
                underlined = true
            ),
            modifier = bannerModifier.clickable {
                onEvent(AccountFormEvent.ServerErrorClicked)
            },
        )

        formState.isProcessingRequestError -> Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.processing_request)),
            modifier = bannerModifier,
        )
    }
}

/**
 * In details mode, shows the stored number through a format resource. In add mode, shows an entry
 * field and a confirmation field. Their error texts are chosen from validation flags already on
 * the state rather than computed here.
 */
@Composable
private fun AccountNumberSection(
    formState: AccountFormState,
    onEvent: (AccountFormEvent) -> Unit
) {
    if (formState.isAccountSelected) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.account_number),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The whole accountNumber is the format argument, so any masking comes from the
            // resource itself. The routing section instead trims its value to four characters
            // before formatting.
            Text(
                text = String.format(
                    stringResource(R.string.masked_account_number),
                    formState.accountNumber
                ),
                modifier = Modifier.padding(start = Dimens.standard),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(height = Dimens.standard)
        }
    } else {
        ValidatedTextField(
            params = TextFieldParams(
                labelText = stringResource(R.string.account_number_not_include_dashes),
                inputValue = formState.accountNumber,
                errorMessage = when {
                    // When the field is not empty, the decoded constant from StringDecoder is
                    // passed as the error message instead of a resource string.
                    formState.isAccountNumberEmpty -> stringResource(R.string.enter_your_account_no)
                    else -> StringDecoder.decode("YNVox")
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                onTextChanged = { onEvent(AccountFormEvent.AccountNumberChanged(it)) },
                // An empty field is submitted again when its focus changes
                onFocusLost = {
                    if (formState.accountNumber.isEmpty()) {
                        onEvent(AccountFormEvent.AccountNumberChanged(formState.accountNumber))
                    }
                }
            )
        )
        // This second field has no imeAction of its own. Its keyboard Done action sends
        // SaveClicked, the same event as the save button, so submitting from the keyboard goes
        // through the same path.
        ValidatedTextField(
            params = TextFieldParams(
                labelText = stringResource(R.string.re_enter_account_no),
                inputValue = formState.accountNumberReEnter,
                errorMessage =
                    when {
                        // The empty check wins over the mismatch check. For example, a filled
                        // first field with a blank re-entry shows the re-enter prompt, not the
                        // must-match message.
                        formState.isAccountNumberReEnterEmpty -> stringResource(R.string.re_enter_your_account_no)
                        formState.isAccountNumberAndReEnterNotMatching -> stringResource(
                            R.string.account_numbers_must_match
                        )

                        else -> StringDecoder.decode("YNVox")
                    },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                onTextChanged = { onEvent(AccountFormEvent.ReEnterAccountNumberChanged(it)) },
                onFocusLost = {
                    if (formState.accountNumberReEnter.isEmpty()) {
                        onEvent(AccountFormEvent.ReEnterAccountNumberChanged(formState.accountNumberReEnter))
                    }
                }
            ),
            keyboardActions = KeyboardActions(onDone = { onEvent(AccountFormEvent.SaveClicked) })
        )
    }
}

/**
 * Picks the header text from isAccountSelected and makes the header focusable. The FocusRequester
 * is remembered so the same instance survives recomposition and stays attached to the header.
 */
@Composable
private fun AccountTitle(formState: AccountFormState) {
    val title = if (formState.isAccountSelected) {
        stringResource(R.string.account_details)
    } else {
        stringResource(R.string.add_account)
    }
    val focusRequester = remember { FocusRequester() }

    SectionHeader(
        modifier = Modifier
            .focusRequester(focusRequester)
            .focusable(),
        title = title
    )
}

/**
 * Keeps the spacing above and below in both modes, but shows the button only in add mode. The
 * button is disabled while isSaving is true, so repeated taps cannot send SaveClicked during a
 * save in progress.
 */
@Composable
private fun SaveAccountButton(
    formState: AccountFormState,
    onEvent: (AccountFormEvent) -> Unit
) {
    HeightSpacer(height = Dimens.standard)
    if (!formState.isAccountSelected) {
        LabeledButton(
            text = stringResource(R.string.save_new_account),
            enabled = !formState.isSaving,
            onClick = { onEvent(AccountFormEvent.SaveClicked) }
        )
    }
    HeightSpacer(height = Dimens.large)
}

/**
 * In add mode, shows one radio option per entry in accountTypes. An option is selected when its
 * type string equals accountType, so an empty list shows no options. Two entries with the same
 * type would both appear selected. In details mode, only the stored type text is shown.
 */
@Composable
private fun AccountTypeSection(
    formState: AccountFormState,
    onEvent: (AccountFormEvent) -> Unit
) {
    Text(
        text = stringResource(R.string.account_type),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )

    Column(modifier = Modifier.fillMaxWidth()) {
        if (!formState.isAccountSelected) {
            formState.accountTypes.forEach { option ->
                RadioOption(
                    text = option.type,
                    selected = option.type == formState.accountType,
                    onClick = { onEvent(AccountFormEvent.AccountTypeSelected(option.type)) }
                )
            }
        } else {
            Text(
                text = formState.accountType,
                modifier = Modifier.padding(
                    start = Dimens.standard
                ),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(height = Dimens.standard)
        }
    }
}

/**
 * Renders the screen with a default AccountFormState and a handler that ignores events.
 * rememberUpdatedState wraps the value in the State type that AddAccountScreen requires.
 */
@Composable
fun AddAccountPreview() {
    AppTheme { AddAccountScreen(state = rememberUpdatedState(AccountFormState()), onEvent = {}) }
}

/**
 * A static block of information with no state or events. The first Text draws a decoded string at
 * icon size in a separate font family, next to the heading. Two descriptive paragraphs follow.
 */
@Composable
private fun ProtectAccountInfo() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = StringDecoder.decode("YNV6m"),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = Dimens.iconStandard,
            fontFamily = AppTypography.tyrianFontFamily,
            style = MaterialTheme.typography.bodyMedium
        )
        WidthSpacer(width = Dimens.xxSmall)
        Text(
            text = stringResource(R.string.we_protect_you),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium
        )
    }
    HeightSpacer(height = Dimens.standard)

    Text(
        text = stringResource(R.string.protect_account_important),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(height = Dimens.standard)

    Text(
        text = stringResource(R.string.add_external_account_lock_info),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Follows the same pattern as the account number section: a read-only label and value in details
 * mode, and one validated text field in add mode. Changes are sent as NicknameChanged.
 */
@Composable
private fun AccountNicknameSection(
    formState: AccountFormState,
    onEvent: (AccountFormEvent) -> Unit
) {
    if (formState.isAccountSelected) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.account_nickname_label),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = formState.accountNickname,
                modifier = Modifier.padding(start = Dimens.standard),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(height = Dimens.standard)
        }
    } else {
        ValidatedTextField(
            params = TextFieldParams(
                labelText = stringResource(R.string.account_nickname_example),
                inputValue = formState.accountNickname,
                errorMessage =
                    when {
                        // The empty check comes before the character check. An empty nickname
                        // therefore shows the enter-nickname text even if the invalid-characters
                        // flag is also set.
                        formState.isAccountNicknameEmpty -> stringResource(R.string.enter_account_nickname)
                        formState.hasInvalidNicknameCharacters -> stringResource(R.string.enter_alphanumeric_chars)
                        else -> StringDecoder.decode("YNVoP")
                    },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                onTextChanged = { onEvent(AccountFormEvent.NicknameChanged(it)) },
                onFocusLost = {
                    if (formState.accountNickname.isEmpty()) {
                        onEvent(AccountFormEvent.NicknameChanged(formState.accountNickname))
                    }
                }
            )
        )
    }
}

/**
 * The whole row, glyph and label together, is one tap target that sends RemoveAccountClicked. The
 * confirmation dialog appears only once the state owner sets isRemoveAccount.
 */
@Composable
private fun RemoveAccountButton(onEvent: (AccountFormEvent) -> Unit) {
    Row(
        modifier = Modifier
            .padding(bottom = Dimens.large)
            .clickable { onEvent(AccountFormEvent.RemoveAccountClicked) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = StringDecoder.decode("YNVoh"),
            color = MaterialTheme.colorScheme.error,
            fontSize = Dimens.iconStandard,
            fontFamily = AppTypography.tyrianFontFamily
        )
        WidthSpacer(width = Dimens.small)
        Text(
            text = stringResource(R.string.remove_account),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Tapping outside the dialog and tapping Cancel both send RemoveAccountDismissed, so the owner
 * handles either with one event. Only Confirm sends RemoveAccountConfirmed. The dialog keeps no
 * visibility state of its own and stays on screen until isRemoveAccount becomes false.
 */
@Composable
private fun RemoveAccountDialog(onEvent: (AccountFormEvent) -> Unit) {
    AlertDialog(
        onDismissRequest = { onEvent(AccountFormEvent.RemoveAccountDismissed) },
        confirmButton = {
            TextButton(onClick = { onEvent(AccountFormEvent.RemoveAccountConfirmed) }) {
                Text(stringResource(R.string.confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = { onEvent(AccountFormEvent.RemoveAccountDismissed) }) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.remove_account)) },
        text = { Text(stringResource(R.string.dialog_remove_account)) },
        containerColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

/**
 * Passes the selected phone and the list of phones into verificationContent, and maps each of its
 * four callbacks onto a matching AccountFormEvent. Dismissing the sheet sends
 * IdentitySheetDismissed. Whether the sheet is shown depends only on
 * shouldShowIdentityVerificationBottomSheet in the caller.
 */
@Composable
private fun IdentityVerificationSheet(
    selectedPhoneNumberForVerification: String,
    availablePhones: List<String>,
    onEventSent: (AccountFormEvent) -> Unit,
) {
    showReplenishSheet(
        content = {
            verificationContent(
                phoneNumber = selectedPhoneNumberForVerification,
                phoneNumberForVerification = availablePhones,
                callbacks = PhoneNavigationCallbacks(
                    onSendClicked = { onEventSent(AccountFormEvent.SendCodeClicked) },
                    onChangePhoneClicked = { onEventSent(AccountFormEvent.ChangePhoneClicked) },
                    onResendClicked = { onEventSent(AccountFormEvent.ResendCodeClicked) },
                    onPhoneNumberSelected = {
                        onEventSent(AccountFormEvent.PhoneSelected(it))
                    }
                )
            )
        },
        onDismissRequest = {
            onEventSent(AccountFormEvent.IdentitySheetDismissed)
        }
    )
}

/**
 * Takes a State instead of a plain value. Reading state.value here subscribes this composable, so
 * it recomposes each time the holder publishes a new AccountFormState.
 */
@Composable
fun AddAccountScreen(
    state: State<AccountFormState>,
    onEvent: (AccountFormEvent) -> Unit
) {
    val formState = state.value

    // The system back gesture and the top bar's back button both send BackClicked, so leaving the
    // screen is decided in one place by the state owner.
    BackHandler { onEvent(AccountFormEvent.BackClicked) }

    when {
        // The loading dialog is drawn on top of the form, not in place of it. The fields below are
        // still composed while isLoading is true.
        formState.isLoading -> NavDialog()
    }

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize()
    ) {
        TopBar(
            title = stringResource(R.string.back),
            onBackClick = { onEvent(AccountFormEvent.BackClicked) }
        )

        // When the service is unavailable, the title, the scrolling form and the save button are
        // all replaced. The top bar above stays, so back navigation still works.
        if (formState.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            // The scroll state is remembered inside this branch. If isServiceUnavailable becomes
            // true, the branch leaves composition and the scroll position is dropped; it starts at
            // the top when the form returns.
            val scroll = rememberScrollState()
            AccountTitle(formState)

            // weight(1f) gives the scrolling column the leftover height. This keeps
            // SaveAccountButton below it, outside the scrolled area and always on screen.
            Column(Modifier.weight(1f).verticalScroll(scroll)) {
                // This lists the same six flags that AccountStatusMessage checks, so
                // syncScrollPosition runs exactly when a banner is present. A new banner flag must
                // be added in both places to keep them matched.
                if (formState.isDuplicateAccount ||
                    formState.isUnableToVerifyAccount ||
                    formState.isServerError ||
                    formState.isConnectFailed ||
                    formState.isUnableToRemoveAccount ||
                    formState.isProcessingRequestError
                ) {
                    syncScrollPosition(state = scroll)
                }

                // The banner comes first in the scrolling content, ahead of every field.
                AccountStatusMessage(formState, onEvent)

                AccountFormFields(formState, onEvent)

                HeightSpacer(height = Dimens.standard)

                // Layout order: instructions or remove button, nickname, routing number, account
                // type, account number, then the protection notice.
                RoutingNumberSection(formState, onEvent)

                HeightSpacer(height = Dimens.small)

                AccountTypeSection(formState, onEvent)

                HeightSpacer(height = Dimens.standard)

                AccountNumberSection(formState, onEvent)

                HeightSpacer(height = Dimens.small)

                ProtectAccountInfo()

                HeightSpacer(height = Dimens.large)
            }
            // Placed after the weighted column rather than inside it, so it stays fixed at the
            // bottom.
            SaveAccountButton(formState, onEvent)
        }
    }

    when {
        // The remove dialog takes precedence over the verification sheet. If both flags are true,
        // only the dialog is shown until isRemoveAccount clears.
        formState.isRemoveAccount -> RemoveAccountDialog(onEvent)
        formState.shouldShowIdentityVerificationBottomSheet -> {
            IdentityVerificationSheet(
                selectedPhoneNumberForVerification = formState.selectedPhoneNumberForVerification,
                availablePhones = formState.availablePhonesForIdentityVerification,
                onEventSent = onEvent
            )
        }
    }

    // Only ON_RESUME is forwarded. This includes the first resume after the screen appears and
    // every return to the foreground; all other lifecycle events are ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> onEvent(AccountFormEvent.ScreenResumed)
            else -> Unit
        }
    }
}

/**
 * Builds the top of the form. Details mode shows the remove button first, and add mode shows
 * instructions instead. The nickname section always follows. The routing-number description
 * appears only in add mode, placed just before RoutingNumberSection, which the caller draws next.
 */
@Composable
fun AccountFormFields(
    formState: AccountFormState,
    onEvent: (AccountFormEvent) -> Unit
) {
    if (formState.isAccountSelected) {
        RemoveAccountButton(onEvent)
    } else {
        Text(
            text = stringResource(R.string.add_external_account_info_instructions),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    HeightSpacer(height = Dimens.standard)

    AccountNicknameSection(formState, onEvent)

    HeightSpacer(height = Dimens.small)

    if (!formState.isAccountSelected) {
        Text(
            text = stringResource(R.string.routing_numbers_description),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * In details mode, shows only the last four characters of the routing number. For example,
 * "123456789" becomes "6789" before formatting, and a value shorter than four characters is passed
 * whole. In add mode, shows a numeric validated field.
 */
@Composable
private fun RoutingNumberSection(
    formState: AccountFormState,
    onEvent: (AccountFormEvent) -> Unit
) {
    if (formState.isAccountSelected) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.routing_number),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = String.format(
                    stringResource(R.string.masked_account_number),
                    formState.routingNumber.takeLast(4)
                ),
                modifier = Modifier.padding(start = Dimens.standard),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(height = Dimens.standard)
        }
    } else {
        ValidatedTextField(
            params = TextFieldParams(
                labelText = stringResource(R.string.routing_number),
                inputValue = formState.routingNumber,
                errorMessage =
                    when {
                        formState.isRoutingNumberEmpty -> stringResource(R.string.enter_valid_routing_number)
                        // The literal 9 is passed as the format argument of the incomplete-number
                        // message. It is fixed here rather than taken from the input's length.
                        formState.isRoutingNumberIncomplete -> String.format(
                            stringResource(R.string.invalid_routing_number_message),
                            9
                        )
                        else -> StringDecoder.decode("YNV60")
                    },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                onTextChanged = { onEvent(AccountFormEvent.RoutingNumberChanged(it)) },
                onFocusLost = {
                    if (formState.routingNumber.isEmpty()) {
                        onEvent(AccountFormEvent.RoutingNumberChanged(formState.routingNumber))
                    }
                }
            )
        )
    }
}
