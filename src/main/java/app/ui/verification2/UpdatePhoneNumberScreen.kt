/*
 * Renders the phone-number update screen in Compose from a PhoneVerificationState snapshot and
 * reports user actions to a single onEvent callback instead of changing state itself.
 * renderScreenState reads the observed State and passes it to renderScreen. renderScreen lays out
 * a top bar and header, then either the service-unavailable view or a scrolling body, and finally
 * the loading overlay and alert dialogs. The body stacks an optional error banner, an optional
 * support card, a description and four phone fields built by near-identical helpers. Each helper
 * reads its own slice of state and sends events that carry its field number, so the state holder
 * must publish a new state for any change to appear.
 */
package app.ui.verification2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import ixvora.n739h8.nZDmA2.R
import app.format.PhoneNumberFormatter
import runtime.strings.StringDecoder
import app.ui.components.AlertDialogHost
import app.ui.components.BannerContent
import app.ui.components.BannerIcon
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.Banner
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import ui.unavailable.ServiceUnavailableScreen
import app.ui.verification2.PhoneVerificationStates.PhoneInputEvent
import app.ui.verification2.PhoneVerificationStates.PhoneVerificationState

/**
 * Reading state.value during composition subscribes this call to the State, so each new
 * PhoneVerificationState recomposes the whole screen.
 */
@Composable
fun renderScreenState(
    state: State<PhoneVerificationState>,
    onEvent: (PhoneInputEvent) -> Unit
) = renderScreen(state.value, onEvent)

/**
 * The loading overlay and dialogs are emitted after the outer Column, outside its layout and
 * scroll, so they sit on top of the content rather than inside the page.
 */
@Composable
private fun renderScreen(
    state: PhoneVerificationState,
    onEvent: (PhoneInputEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // System back and the top bar arrow send the same event, so both exits behave the same;
        // BackHandler intercepts back only while this composable is in composition.
        BackHandler { onEvent(PhoneInputEvent.ClearThirdNumberClick) }

        TopBar(
            title = stringResource(id = R.string.profile),
            onBackClick = { onEvent(PhoneInputEvent.ClearThirdNumberClick) }
        )

        SectionHeader(title = stringResource(id = R.string.update_phone_number_title))

        // Only the body is swapped out when the service is unavailable; the top bar and header
        // stay, so the user can still go back.
        if (state.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            // weight(1f) limits this column to the height left under the top bar and header,
            // giving verticalScroll a bounded viewport so the four fields scroll instead of
            // overflowing.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Service error message
                if (state.showServiceErrorMessage) {
                    // Shows a fixed generic message whenever showServiceErrorMessage is set; the
                    // banner does not depend on which request failed.
                    Banner(
                        IconType.ERROR_EXCLAMATION_ICON,
                        AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request))
                    )
                    HeightSpacer(height = Dimens.standard)
                }

                // Chat and support card
                if (state.showChatAndSupportOption) {
                    // The large spacer after the card is added only when the card is shown, so the
                    // description does not gain an extra gap when the flag is off.
                    renderChatAndSupportCard(onEvent)
                    HeightSpacer(height = Dimens.large)
                }

                // The description and all four fields render whatever the banner and card flags
                // are; only isServiceUnavailable hides them.
                renderDescription(state, onEvent)
                HeightSpacer(height = Dimens.large)
            }
        }
    }

    // Shown while loading
    if (state.isLoading) {
        // NavDialog is drawn over the content while isLoading is true; the fields stay composed
        // underneath and keep their values.
        NavDialog()
    }

    // Render dialogs
    renderDialogs(state, onEvent)
}

/**
 * Static explanatory text followed by the four fields; state and onEvent are passed through
 * unchanged.
 */
@Composable
private fun renderDescription(state: PhoneVerificationState, onEvent: (PhoneInputEvent) -> Unit) {
    Text(
        text = stringResource(R.string.update_phone_number_information_description),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium
    )

    HeightSpacer(height = Dimens.standard)

    renderPhoneNumberFields(state, onEvent)
}

/**
 * Builds the support card: the message comes from a BannerContent created in place and is drawn by
 * renderErrorMessage rather than Banner, so it is laid out inside the card, followed by a tappable
 * row.
 */
@Composable
private fun renderChatAndSupportCard(onEvent: (PhoneInputEvent) -> Unit) {
    Card(
        shape = RoundedCornerShape(Dimens.standard),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.xxSmall)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The content is rebuilt on every recomposition from a decoded constant and resource
            // strings; the last three arguments are all false.
            val errorMessage = BannerContent(
                StringDecoder.decode("YNp6V"),
                stringResource(id = R.string.error),
                AnnotatedString(stringResource(R.string.update_phone_number_chat_and_support_text_info)),
                false,
                false,
                false
            )
            renderErrorMessage(errorMessage)
            // The tappable row under the message is this card's only action.
            renderBackButton(onEvent)
        }
    }
}

/**
 * The whole Row is the click target; mergeDescendants with Role.Button lets accessibility services
 * announce the text as a single button, and the icon has a null contentDescription so only the
 * text is read.
 */
@Composable
private fun renderBackButton(onEvent: (PhoneInputEvent) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.standard)
            .semantics(mergeDescendants = true) { role = Role.Button }
            .clickable { onEvent(PhoneInputEvent.DismissUnverifiedDialog) }
    ) {
        Text(
            text = stringResource(R.string.update_phone_number_chat_and_support_text),
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )

        // Back icon mirrored horizontally
        Icon(
            painter = painterResource(id = R.drawable.back_icon),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.mediumLarge)
                .padding(start = Dimens.small)
                .graphicsLayer(scaleX = -1f),
            tint = MaterialTheme.colorScheme.secondary
        )
    }
}

/**
 * Fields are emitted in order 1 to 4. Fields 1 to 3 use ImeAction.Next and field 4 uses Done, so
 * only the last field needs the keyboard controller and focus manager.
 */
@Composable
private fun renderPhoneNumberFields(
    state: PhoneVerificationState,
    onEvent: (PhoneInputEvent) -> Unit
) {
    // The keyboard controller can be null when no software keyboard is available, so it is passed
    // on as a nullable value and used with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    renderPrimaryPhoneField(state, onEvent)
    renderPhoneNumber2Field(state, onEvent)
    renderPhoneNumber3Field(state, onEvent)
    renderPhoneNumber4Field(state, onEvent, keyboardController, focusManager)
}

@Composable
private fun renderPrimaryPhoneField(
    state: PhoneVerificationState,
    onEvent: (PhoneInputEvent) -> Unit
) {
    // orEmpty().isNotEmpty() treats null and "" alike. The saved primary number is shown above the
    // field only while an unverified one exists, and a decoded constant replaces a null saved
    // number.
    if (state.unverifiedPrimaryPhoneNumber.orEmpty().isNotEmpty()) {
        val currentPhoneLabel = stringResource(id = R.string.update_phone_number_current_primary_phone_number_label)
        val currentPhone = state.phoneSettings.primaryPhoneNumber ?: StringDecoder.decode("YNp07")
        renderCurrentPhoneNumber(currentPhoneLabel, currentPhone)
        
        HeightSpacer(height = Dimens.standard)
    }
    
    // Unlike fields 2 to 4, this label depends only on the unverified number and not on whether a
    // saved primary number exists.
    val label = if (!state.unverifiedPrimaryPhoneNumber.isNullOrEmpty()) {
        stringResource(id = R.string.update_phone_number_unverified_primary_phone_number_label)
    } else {
        stringResource(id = R.string.update_phone_number_text_field_primary_phone_number_label)
    }
    // The raw state value is run through formatPhoneNumber before display, and a
    // PhoneNumberVisualTransformation is also set on the field below.
    val value = PhoneNumberFormatter.formatPhoneNumber(state.phoneNumber1)
    // The first true branch wins: if both the format error and the already-exists error flags are
    // set, only the format error text is shown; with neither set, a decoded constant is passed.
    val supportingText = when {
        state.showPhoneNumber1Error -> stringResource(id = R.string.phone_number_error)
        state.showPhoneNumber1AlreadyExistsError -> stringResource(id = R.string.update_phone_number_phone_number_already_available_error_text)
        else -> StringDecoder.decode("YNp07")
    }
    // Each keystroke sends PrimaryPhoneNumberInput with the field text, and losing focus sends
    // ClearPhoneNumberAt(1). The number matches the field's position, counting from 1.
    ValidatedTextField(
        TextFieldParams(
            labelText = label,
            inputValue = value,
            errorMessage = supportingText,
            onTextChanged = { onEvent(PhoneInputEvent.PrimaryPhoneNumberInput(it)) },
            onFocusLost = { onEvent(PhoneInputEvent.ClearPhoneNumberAt(1)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = PhoneNumberFormatter.PhoneNumberVisualTransformation(),
            showLabelTextInErrorColor = state.unverifiedPrimaryPhoneNumber.orEmpty().isNotEmpty()
        )
    )

    // Verify button
    if (state.verifyPhoneNumber1ButtonEnabled) {
        // The Verify/Clear pair appears only while verifyPhoneNumber1ButtonEnabled is true; the 1
        // selects which events renderVerifyButton sends.
        renderVerifyButton(onEvent, 1)
    }
    // Small gap before the next field; field 4 ends without one.
    HeightSpacer(height = Dimens.small)
}

@Composable
private fun renderPhoneNumber2Field(
    state: PhoneVerificationState,
    onEvent: (PhoneInputEvent) -> Unit
) {
    // Same current-number block as the primary field, this time keyed on unverifiedPhoneNumber2
    // and falling back to a different decoded constant.
    if (!state.unverifiedPhoneNumber2.isNullOrEmpty()) {
        val currentPhoneLabel = stringResource(id = R.string.update_phone_number_current_phone_number_2_optional_label)
        val currentPhone = state.phoneSettings.phoneNumber2 ?: StringDecoder.decode("YNp0N")
        renderCurrentPhoneNumber(currentPhoneLabel, currentPhone)
        
        HeightSpacer(height = Dimens.standard)
    }
    
    // Both the unverified and the saved second number must be non-empty. For example, an
    // unverified number with a null saved number gives the plain optional label and no
    // error-colored label, although the current-number block above still renders.
    val label = if (!state.unverifiedPhoneNumber2.isNullOrEmpty() && !state.phoneSettings.phoneNumber2.isNullOrEmpty()) {
        stringResource(id = R.string.update_phone_number_unverified_phone_number_2_optional_label)
    } else {
        stringResource(id = R.string.update_phone_number_text_field_phone_number_2_optional_label)
    }
    val value = PhoneNumberFormatter.formatPhoneNumber(state.phoneNumber2)
    // Format error takes precedence over the already-exists error, as in the primary field.
    val supportingText = when {
        state.showPhoneNumber2Error -> stringResource(id = R.string.phone_number_error)
        state.showPhoneNumber2AlreadyExistsError -> stringResource(id = R.string.update_phone_number_phone_number_already_available_error_text)
        else -> StringDecoder.decode("YNp0N")
    }

    // Field 2 sends SecondPhoneNumberInput on each change and ClearPhoneNumberAt(2) on focus loss,
    // and adds a trailing icon that the primary field lacks.
    ValidatedTextField(
        TextFieldParams(
            labelText = label,
            inputValue = value,
            errorMessage = supportingText,
            onTextChanged = { onEvent(PhoneInputEvent.SecondPhoneNumberInput(it)) },
            onFocusLost = { onEvent(PhoneInputEvent.ClearPhoneNumberAt(2)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = PhoneNumberFormatter.PhoneNumberVisualTransformation(),
            trailingIcon = {
                if (state.showPhoneNumber2ClearIcon) {
                    // The trailing icon is composed only while showPhoneNumber2ClearIcon is true;
                    // its contentDescription is a decoded constant.
                    Icon(
                        painter = painterResource(id = R.drawable.trailing_cross_icon),
                        contentDescription = StringDecoder.decode("YNpFV"),
                        modifier = Modifier
                            .size(Dimens.mediumLarge)
                            .clickable {
                                // Tapping the icon is its only action, and it sends
                                // VerifyThirdNumberClick.
                                onEvent(PhoneInputEvent.VerifyThirdNumberClick)
                            },
                        tint = MaterialTheme.colorScheme.outline
                    )
                }
            },
            showLabelTextInErrorColor = !state.unverifiedPhoneNumber2.isNullOrEmpty() && !state.phoneSettings.phoneNumber2.isNullOrEmpty()
        )
    )

    // Verify button
    if (state.verifyPhoneNumber2ButtonEnabled) {
        renderVerifyButton(onEvent, 2)
    }
    HeightSpacer(height = Dimens.small)
}

@Composable
private fun renderPhoneNumber3Field(
    state: PhoneVerificationState,
    onEvent: (PhoneInputEvent) -> Unit
) {
    // Current-number block for field 3, shown only when unverifiedPhoneNumber3 is non-empty.
    if (!state.unverifiedPhoneNumber3.isNullOrEmpty()) {
        val currentPhoneLabel = stringResource(id = R.string.update_phone_number_current_phone_number_3_optional_label)
        val currentPhone = state.phoneSettings.phoneNumber3 ?: StringDecoder.decode("YNp0V")
        renderCurrentPhoneNumber(currentPhoneLabel, currentPhone)
        
        HeightSpacer(height = Dimens.standard)
    }
    
    // Same two-condition rule as field 2: the unverified label needs both the pending and the
    // saved third number to be non-empty.
    val label = if (!state.unverifiedPhoneNumber3.isNullOrEmpty() && !state.phoneSettings.phoneNumber3.isNullOrEmpty()) {
        stringResource(id = R.string.update_phone_number_unverified_phone_number_3_optional_label)
    } else {
        stringResource(id = R.string.update_phone_number_text_field_phone_number_3_optional_label)
    }
    // The formatted state value is shown; edits come back through ThirdPhoneNumberInput below
    // rather than being held locally.
    val value = PhoneNumberFormatter.formatPhoneNumber(state.phoneNumber3)
    val supportingText = when {
        state.showPhoneNumber3Error -> stringResource(id = R.string.phone_number_error)
        state.showPhoneNumber3AlreadyExistsError -> stringResource(id = R.string.update_phone_number_phone_number_already_available_error_text)
        else -> StringDecoder.decode("YNp0V")
    }
    // Focus loss sends ClearPhoneNumberAt(3); the field keeps ImeAction.Next because field 4
    // follows.
    ValidatedTextField(
        TextFieldParams(
            labelText = label,
            inputValue = value,
            errorMessage = supportingText,
            onTextChanged = { onEvent(PhoneInputEvent.ThirdPhoneNumberInput(it)) },
            onFocusLost = { onEvent(PhoneInputEvent.ClearPhoneNumberAt(3)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = PhoneNumberFormatter.PhoneNumberVisualTransformation(),
            trailingIcon = {
                if (state.showPhoneNumber3ClearIcon) {
                    // Shown only while showPhoneNumber3ClearIcon is true.
                    Icon(
                        painter = painterResource(id = R.drawable.trailing_cross_icon),
                        contentDescription = StringDecoder.decode("YNpYY"),
                        modifier = Modifier
                            .size(Dimens.mediumLarge)
                            .clickable {
                                // The icon tap sends VerifyFourthNumberClick.
                                onEvent(PhoneInputEvent.VerifyFourthNumberClick)
                            },
                        tint = MaterialTheme.colorScheme.outline
                    )
                }
            },
            showLabelTextInErrorColor = !state.unverifiedPhoneNumber3.isNullOrEmpty() && !state.phoneSettings.phoneNumber3.isNullOrEmpty()
        )
    )

    // Verify button
    if (state.verifyPhoneNumber3ButtonEnabled) {
        renderVerifyButton(onEvent, 3)
    }
    HeightSpacer(height = Dimens.small)
}

@Composable
private fun renderPhoneNumber4Field(
    state: PhoneVerificationState,
    onEvent: (PhoneInputEvent) -> Unit,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager
) {
    // Current-number block for the last field, using its own decoded fallback.
    if (!state.unverifiedPhoneNumber4.isNullOrEmpty()) {
        val currentPhoneLabel = stringResource(id = R.string.update_phone_number_current_phone_number_4_optional_label)
        val currentPhone = state.phoneSettings.phoneNumber4 ?: StringDecoder.decode("YNp0B")
        renderCurrentPhoneNumber(currentPhoneLabel, currentPhone)
        
        HeightSpacer(height = Dimens.standard)
    }
    
    // Label and error color follow the same both-non-empty rule as fields 2 and 3.
    val label = if (!state.unverifiedPhoneNumber4.isNullOrEmpty() && !state.phoneSettings.phoneNumber4.isNullOrEmpty()) {
        stringResource(id = R.string.update_phone_number_unverified_phone_number_4_optional_label)
    } else {
        stringResource(id = R.string.update_phone_number_text_field_phone_number_4_optional_label)
    }
    // Value and supporting text are derived exactly as in the other fields, with the format error
    // ahead of the already-exists error.
    val value = PhoneNumberFormatter.formatPhoneNumber(state.phoneNumber4)
    val supportingText = when {
        state.showPhoneNumber4Error -> stringResource(id = R.string.phone_number_error)
        state.showPhoneNumber4AlreadyExistsError -> stringResource(id = R.string.update_phone_number_phone_number_already_available_error_text)
        else -> StringDecoder.decode("YNp0B")
    }
    // keyboardActions is passed to ValidatedTextField beside TextFieldParams rather than inside
    // it. On Done it hides the keyboard, if a controller exists, and clears focus, closing input
    // after the last field.
    ValidatedTextField(
        TextFieldParams(
            labelText = label,
            inputValue = value,
            errorMessage = supportingText,
            onTextChanged = { onEvent(PhoneInputEvent.FourthPhoneNumberInput(it)) },
            onFocusLost = { onEvent(PhoneInputEvent.ClearPhoneNumberAt(4)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            visualTransformation = PhoneNumberFormatter.PhoneNumberVisualTransformation(),
            trailingIcon = {
                if (state.showPhoneNumber4ClearIcon) {
                    // Shown only while showPhoneNumber4ClearIcon is true; tapping sends
                    // ClearSecondNumberClick.
                    Icon(
                        painter = painterResource(id = R.drawable.trailing_cross_icon),
                        contentDescription = StringDecoder.decode("YNpm"),
                        modifier = Modifier
                            .size(Dimens.mediumLarge)
                            .clickable {
                                onEvent(PhoneInputEvent.ClearSecondNumberClick)
                            },
                        tint = MaterialTheme.colorScheme.outline
                    )
                }
            },
            showLabelTextInErrorColor = !state.unverifiedPhoneNumber4.isNullOrEmpty() && !state.phoneSettings.phoneNumber4.isNullOrEmpty()
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        )
    )

    // Verify button
    if (state.verifyPhoneNumber4ButtonEnabled) {
        // No spacer follows this field or its buttons, since the parent adds a large spacer after
        // the field group.
        renderVerifyButton(onEvent, 4)
    }
}

/**
 * Draws a Verify and a Clear button side by side; buttonNumber picks the event each one sends, and
 * a value outside 1 to 4 matches no branch, so the click does nothing. The modifier parameter is
 * applied only to the Verify button.
 */
@Composable
private fun renderVerifyButton(
    onEvent: (PhoneInputEvent) -> Unit,
    buttonNumber: Int,
    modifier: Modifier = Modifier
) {
    // Extra-small gap between the field above and the button row.
    HeightSpacer(height = Dimens.xSmall)
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Verify sends a different event for each buttonNumber; only the when block links a number
        // to its event.
        OutlinedButton(
            onClick = {
                when (buttonNumber) {
                    1 -> onEvent(PhoneInputEvent.DismissVerifiedDialog)
                    2 -> onEvent(PhoneInputEvent.BackClick)
                    3 -> onEvent(PhoneInputEvent.DoneClick)
                    4 -> onEvent(PhoneInputEvent.DismissServiceError)
                }
            },
            modifier = modifier.wrapContentWidth(),
            border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.secondary)
        ) {
            // maxLines = 1 with ellipsis keeps the label on a single line when space is tight, and
            // wrapContentWidth lets the button size to it.
            Text(
                stringResource(id = R.string.verify),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.secondary
            )
        }

        // The Clear button uses its own padded Modifier, so the caller's modifier never reaches
        // it.
        OutlinedButton(
            onClick = {
                when (buttonNumber) {
                    1 -> onEvent(PhoneInputEvent.DismissClearDialog)
                    2 -> onEvent(PhoneInputEvent.ClearFourthNumberClick)
                    3 -> onEvent(PhoneInputEvent.ClearPrimaryNumberClick)
                    4 -> onEvent(PhoneInputEvent.ConfirmClearClick)
                }
            },
            modifier = Modifier.padding(start = Dimens.small).wrapContentWidth(),
            border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.secondary)
        ) {
            // Uses the default text style, unlike the bold titleMedium Verify label.
            Text(stringResource(R.string.clear_radio_button_label),
                color = MaterialTheme.colorScheme.secondary
            )
        }
    }
}

/**
 * The two dialogs are separate if checks, so both are composed at once if both flags are set.
 * Their buttons only send events, so a dialog closes only when the state holder clears its flag.
 */
@Composable
private fun renderDialogs(
    state: PhoneVerificationState,
    onEvent: (PhoneInputEvent) -> Unit
) {
    // Confirm sends RetryServiceClick and dismiss sends VerifyFirstNumberClick.
    if (state.showPhoneNumbersAreNotVerifiedDialog) {
        AlertDialogHost(
            ConfirmDialogData(
                title = stringResource(id = R.string.update_phone_number_phone_number_not_verified_dialog_title_text),
                message = stringResource(id = R.string.update_phone_number_phone_number_not_verified_dialog_title_desc),
                confirmButtonText = stringResource(id = R.string.update_phone_number_phone_number_not_verified_dialog_positive_button_text),
                dismissButtonText = stringResource(id = R.string.update_phone_number_phone_number_not_verified_dialog_negative_button_text),
                onConfirm = { onEvent(PhoneInputEvent.RetryServiceClick) },
                onDismiss = { onEvent(PhoneInputEvent.VerifyFirstNumberClick) }
            )
        )
    }
    
    // Confirm sends VerifySecondNumberClick and dismiss sends ChatSupportClick.
    if (state.showClearPhoneNumberDialog) {
        AlertDialogHost(
            ConfirmDialogData(
                title = stringResource(id = R.string.update_phone_number_clear_phone_dialog_title),
                message = stringResource(id = R.string.update_phone_number_clear_phone_dialog_description),
                confirmButtonText = stringResource(id = R.string.update_phone_number_clear_phone_dialog_positive_button_title),
                dismissButtonText = stringResource(id = R.string.update_phone_number_clear_phone_dialog_negative_button_title),
                onConfirm = { onEvent(PhoneInputEvent.VerifySecondNumberClick) },
                onDismiss = { onEvent(PhoneInputEvent.ChatSupportClick) }
            )
        )
    }
}

/**
 * An empty phoneNumber renders nothing, including the label, so callers need not check for empty.
 * formatPhoneNumberReadOnly is used here instead of the editable formatter.
 */
@Composable
private fun renderCurrentPhoneNumber(label: String, phoneNumber: String) {
    if (phoneNumber.isNotEmpty()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(start = Dimens.standard),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            HeightSpacer(height = Dimens.small)
            Text(
                text = PhoneNumberFormatter.formatPhoneNumberReadOnly(phoneNumber),
                modifier = Modifier.padding(start = Dimens.standard),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * useLargerSize switches both the style, titleLarge or labelLarge, and the weight, bold or normal.
 */
@Composable
private fun renderErrorMessage(bannerContent: BannerContent) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.standard),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Error icon
        BannerIcon(bannerContent, MaterialTheme.colorScheme.error)

        // Message
        val textStyle = if (bannerContent.useLargerSize) {
            MaterialTheme.typography.titleLarge
        } else {
            MaterialTheme.typography.labelLarge
        }

        // weight(1f) gives the message the width left after the icon, so long text wraps instead
        // of pushing the icon out of the row.
        Text(
            bannerContent.message,
            modifier = Modifier
                .padding(top = Dimens.medium, end = Dimens.standard, bottom = Dimens.medium)
                .weight(1f),
            color = MaterialTheme.colorScheme.error,
            fontWeight = if (bannerContent.useLargerSize) FontWeight.Bold else FontWeight.Normal,
            style = textStyle
        )
    }
}

@Preview
@Composable
fun Preview() {
    ThemedContent {
    }
}
