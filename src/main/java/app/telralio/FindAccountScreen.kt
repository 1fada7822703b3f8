/*
 * Renders a form for finding an account: first name, last name, postal code and birth date fields,
 * a Next button and, when needed, an alert card above them. Data flows one way: every composable
 * reads the single LocateState snapshot taken in FindAccountScreen and reports input only by
 * sending LocateEvent values to onEvent. Whoever owns the state must apply those events and
 * publish a new state before any field shows the change. The alert card is shown for any alert
 * type other than NONE, and its link text turns taps on two annotated phrases into Cancel and
 * Continue events. Both the system back gesture and the top bar's back button clear focus and send
 * Retry.
 */
package app.telralio

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.AlertType
import app.format.ZipCodeFormatter
import app.ui.components.DateFieldState
import app.ui.components.DateRangeLimit
import app.ui.components.DatePickerUi
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.TextFieldParams
import app.ui.components.TitledProgressBar
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.Cancel
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.Continue
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.BirthDateChanged as DateOfBirthChanged
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.FirstNameChanged
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.LastNameChanged
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.TelraLioUpdated as LocateMemberUpdated
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.PostalCodeChanged
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent.Retry
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateState
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Because the parameter is a State, reading its value during composition subscribes this function,
 * so each new LocateState recomposes the screen and passes the fresh snapshot to every child.
 */
@Composable
fun FindAccountScreen(
    state: State<LocateState>,
    onEvent: (LocateEvent) -> Unit
) {
    // Captured once so both back paths can drop focus from whichever field holds it before Retry
    // is sent.
    val localFocusManager = LocalFocusManager.current
    // Shadows the parameter with its current value, so every child in this pass sees the same
    // snapshot.
    val state = state.value
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize()
    ) {
        // While this screen is composed, system back is intercepted rather than popping navigation
        // directly, and it does exactly what the top bar's back button does.
        BackHandler {
            localFocusManager.clearFocus()
            onEvent(Retry)
        }
        TopBar(
            onBackClick = {
                localFocusManager.clearFocus()
                onEvent(Retry)
            },
            title = StringDecoder.decode("YND0B")
        )
        // The progress is fixed at 0.20f, so the bar shows one fifth whatever has been entered.
        TitledProgressBar(
            title = stringResource(id = R.string.find_your_account),
            progress = 0.20f
        )
        // Scrollable content area
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Any value other than NONE shows the card, and alertTitle and alertDescription fall
            // back to the account-error strings for values they don't list.
            if (state.ftlAlertType != AlertType.NONE) {
                AlertCard(
                    onEvent = onEvent,
                    ftlAlertType = state.ftlAlertType
                )
            }
            // The first name field also requests focus when it first enters composition, so the
            // cursor starts there.
            FirstNameField(state, onEvent)
            HeightSpacer(height = Dimens.small)
            LastNameField(state, onEvent)
            HeightSpacer(height = Dimens.small)

            // Postal code takes half the row width and the date picker sits beside it after a
            // spacer.
            PostalCodeAndBirthDateFields(state, onEvent)
            HeightSpacer(height = Dimens.standard)

            // Whether the button is enabled comes entirely from the state, so the validation that
            // gates it lives with whoever builds LocateState.
            NextButton(state, onEvent)
        }
    }
}

/**
 * The fixed LocateState is wrapped with rememberUpdatedState only to get the State type the screen
 * expects.
 */
@Composable
@Preview
fun FindAccountPreview() {
    AppTheme {
        Surface {
            // onEvent does nothing here, so typing never changes the fields; the error flags for
            // first name and postal code are set so both error texts render.
            FindAccountScreen(
                rememberUpdatedState(
                    LocateState(
                        showFirstNameError = true,
                        showLastNameError = false,
                        showPostalCodeError = true

                    )
                ),
                onEvent = {}
            )
        }

    }
}

/**
 * Composable function that displays an alert card informing the user about account issues.
 * The card includes a title, bullet points, and tappable username and password links, all within a styled [Card] composable.
 */
@Composable
fun AlertCard(
    onEvent: (LocateEvent) -> Unit,
    ftlAlertType: AlertType,
    modifier: Modifier = Modifier
) {
    // The card holds three rows: an icon and title, then two bullet rows whose texts depend on the
    // alert type.
    Card(
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.xxxSmall),
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.standard)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(Dimens.none)
        ) {
            // Alert title with error icon
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Dimens.mediumSmall, top = Dimens.mediumLarge),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The icon and title split the row's width about 1 to 9 through their weights.
                Icon(
                    painter = painterResource(R.drawable.account_info_error_icon),
                    contentDescription = stringResource(R.string.error_icon_content_description),
                    modifier = Modifier
                        .size(Dimens.standard)
                        .weight(0.1f),
                    tint = MaterialTheme.colorScheme.error

                )

                Text(
                    text = alertTitle(ftlAlertType),
                    modifier = Modifier
                        .padding(
                            end = Dimens.standard,
                            bottom = Dimens.standard
                        )
                        .weight(0.90f),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.Bold
                )
            }

            // First bullet point
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The bullet comes from a resource and is indented by Dimens.large, the same as
                // the second row, so both bullets line up.
                Text(
                    text = stringResource(
                        id = R.string.ftl_information_bullet
                    ),
                    modifier = Modifier.padding(start = Dimens.large),
                    textAlign = TextAlign.Center
                )

                Text(
                    text = alertDescription(ftlAlertType),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = Dimens.xxxSmall,
                            bottom = Dimens.medium
                        ),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Left
                )
            }

            // Second bullet point
            Row(
                modifier = Modifier.offset(y = -Dimens.medium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The enclosing row is drawn Dimens.medium higher, which cancels the first
                // description's bottom padding of the same size. Offset moves only the drawing, so
                // the card still reserves that space at its bottom.
                Text(
                    text = stringResource(R.string.ftl_information_bullet),
                    modifier = Modifier.padding(start = Dimens.large),
                    textAlign = TextAlign.Center
                )

                // Only this second bullet's text is tappable.
                LinkText(
                    onEvent = onEvent,
                    ftlAlertType = ftlAlertType
                )
            }
        }
    }
}

/**
 * A tap is resolved by mapping the pointer position to a character offset through the last text
 * layout, then looking up annotations at that character by tag. The two lookups are independent,
 * so one tap sends Cancel, Continue, both or neither, depending on which tags cover that
 * character.
 */
@Composable
fun LinkText(
    onEvent: (LocateEvent) -> Unit,
    ftlAlertType: AlertType,
    modifier: Modifier = Modifier
) {
    // Precompute the annotated string outside of click listeners
    val rememberedText = buildLinkText(ftlAlertType)

    // Use mutableState to store layout result
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // pointerInput restarts its gesture coroutine whenever the text or onEvent key changes, so the
    // tap handler never works against a stale string or callback.
    val newModifier = modifier
        .padding(bottom = Dimens.medium)
        .pointerInput(rememberedText, onEvent) {
            // layoutResult is null until the first layout pass, and taps before then are dropped.
            detectTapGestures(
                onTap = { offset ->
                    layoutResult.value?.let { layout ->
                        val offset_ = layout.getOffsetForPosition(offset)
                        // Using the same start and end offset selects only annotations whose range
                        // covers the tapped character. firstOrNull means one matching annotation
                        // is enough to send the event once.
                        rememberedText.getStringAnnotations(StringDecoder.decode("YNDYB"), offset_, offset_)
                            .firstOrNull()?.let {
                                // Handle tap for first phrase
                                onEvent(Cancel)
                            }

                        rememberedText.getStringAnnotations(StringDecoder.decode("YNDYn"), offset_, offset_)
                            .firstOrNull()?.let {
                                // Handle tap for second phrase
                                onEvent(Continue)
                            }
                    }
                }
            )
        }

    // onTextLayout stores every new layout, so offsets computed in the tap handler match the text
    // as it is currently drawn.
    Text(
        text = rememberedText,
        modifier = newModifier,
        onTextLayout = { layoutResult.value = it }, // Update layoutResult with new layout
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Composable function for rendering and handling the "First Name" input field.
 */
@Composable
fun FirstNameField(locateState: LocateState, onEvent: (LocateEvent) -> Unit) {
    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }

    // The effect restarts only when its key changes, so with a stable key the focus request runs
    // once, when the field enters composition.
    LaunchedEffect(StringDecoder.decode("YNDh")) {
        focusRequester.requestFocus()
    }
    ValidatedTextField(
        TextFieldParams(
            modifier = Modifier.focusRequester(focusRequester),
            labelText = stringResource(R.string.first_name),
            inputValue = locateState.telraLio.firstName,
            errorMessage = if (locateState.showFirstNameError) {
                // The error text is shown only while the state flag is set.
                stringResource(R.string.first_name_error)
            } else {
                StringDecoder.decode("YNDS")
            },
            onTextChanged = { onEvent(FirstNameChanged(it)) },
            onFocusLost = {
                if (locateState.telraLio.firstName.isEmpty()) {
                    // This runs only when focus leaves an empty field, so a typed name is never
                    // replaced. It goes through the same event as typing, so the state holder
                    // treats it like any other edit.
                    onEvent(
                        FirstNameChanged(
                            StringDecoder.decode("YNDd")
                        )
                    )
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )
}

@Composable
fun LastNameField(locateState: LocateState, onEvent: (LocateEvent) -> Unit) {
    // Mirrors FirstNameField but makes no focus request, so focus reaches it only by the user or
    // the keyboard.
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.last_name),
            inputValue = locateState.telraLio.lastName,
            errorMessage = if (locateState.showLastNameError) {
                stringResource(R.string.last_name_error)
            } else {
                StringDecoder.decode("YND00")
            },
            onTextChanged = { onEvent(LastNameChanged(it)) },
            onFocusLost = {
                if (locateState.telraLio.lastName.isEmpty()) {
                    // Same empty-on-blur rule as the first name.
                    onEvent(LastNameChanged(StringDecoder.decode("YND0o")))
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )
}

@Composable
fun NextButton(locateState: LocateState, onEvent: (LocateEvent) -> Unit) {
    // The click sends the whole telraLio from the snapshot this button was composed with, so it
    // carries the values of the latest recomposition.
    LabeledButton(
        text = stringResource(id = R.string.next),
        enabled = locateState.nextButtonEnableState,
        onClick = {
            onEvent(LocateMemberUpdated(locateState.telraLio))
        }
    )
}

// Function to extract the title from the AlertType
@Composable
private fun alertTitle(
    alertType: AlertType
): String {
    // The else branch gives the same title as NO_ACCOUNT_FOUND; NONE would land there, although
    // AlertCard isn't shown for NONE.
    return when (alertType) {
        AlertType.NO_ACCOUNT_FOUND -> stringResource(id = R.string.ftl_account_error_title)
        AlertType.NO_INFORMATION_FOUND -> stringResource(id = R.string.ftl_account_information_error_title)
        else -> stringResource(id = R.string.ftl_account_error_title)
    }
}

// Function to extract the first description based on the AlertType
@Composable
private fun alertDescription(alertType: AlertType): String {
    // Same fallback as alertTitle: anything but NO_INFORMATION_FOUND gets the account description.
    return when (alertType) {
        AlertType.NO_ACCOUNT_FOUND -> stringResource(id = R.string.ftl_account_description)
        AlertType.NO_INFORMATION_FOUND -> stringResource(id = R.string.ftl_information_first_description)
        else -> stringResource(id = R.string.ftl_account_description)
    }
}

// Function to extract the second description (for the link text)
@StringRes
private fun secondDescriptionRes(alertType: AlertType): Int {
    // Returns a resource id rather than a string, so it needs no composition; buildLinkText
    // resolves it to text.
    return when (alertType) {
        AlertType.NO_ACCOUNT_FOUND -> R.string.ftl_account_second_description
        AlertType.NO_INFORMATION_FOUND -> R.string.ftl_information_second_description
        else -> R.string.ftl_account_second_description
    }
}

@Composable
private fun buildLinkText(ftlAlertType: AlertType): AnnotatedString {
    // The result reads: second description, underlined username phrase, the "or" text, underlined
    // password phrase, then the dot. Only the two phrases carry annotations, and their tags are
    // the phrases' own resource strings.
    val secondDescriptionResId = secondDescriptionRes(ftlAlertType)
    // A new AnnotatedString is built on each recomposition. LinkText uses it as a pointerInput
    // key.
    return buildAnnotatedString {
        append(stringResource(id = secondDescriptionResId))

        // First phrase (Username)
        pushStringAnnotation(
            tag = stringResource(R.string.ftl_information_username_text),
            annotation = stringResource(R.string.empty_space)
        )
        // The underline and tertiary colour apply only to the characters appended inside this
        // block.
        withStyle(
            SpanStyle(
                color = ColorPalette.lightTertiary,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(R.string.ftl_information_username_text))
        }
        // Closes the username annotation opened above, since withStyle has already popped its own
        // style. Without it the annotation would stay open over the rest of the text, including
        // the password phrase.
        pop()

        // "or" text (not underlined)
        append(stringResource(R.string.ftl_information_or_text))

        // Second phrase (Password)
        pushStringAnnotation(
            tag = stringResource(R.string.ftl_information_password_text),
            annotation = stringResource(R.string.empty_space)
        )
        // Styled the same way as the username phrase, so both links look alike.
        withStyle(
            SpanStyle(
                color = ColorPalette.lightTertiary,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(R.string.ftl_information_password_text))
        }
        // Closes the password annotation so the trailing dot isn't part of the link.
        pop()

        // The dot gets an explicit onSurface colour; the other unstyled text uses the Text
        // composable's default colour.
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface)) {
            append(stringResource(R.string.ftl_information_dot))
        }
    }
}

@Composable
fun PostalCodeAndBirthDateFields(
    locateState: LocateState,
    onEvent: (LocateEvent) -> Unit
) {
    // The zip formatter only changes how the digits are shown, as a visual transformation does, so
    // the state keeps the digits as typed.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Postal Code Field
        ValidatedTextField(
            TextFieldParams(
                modifier = Modifier.fillMaxWidth(0.5f), // Takes half the available width
                labelText = stringResource(R.string.postal_zip_code),
                inputValue = locateState.telraLio.postalCode,
                errorMessage = if (locateState.showPostalCodeError) {
                    stringResource(R.string.postal_zip_code_error)
                } else {
                    StringDecoder.decode("YND0x")
                },
                onTextChanged = {
                    // Input longer than nine characters is ignored
                    if (it.length > 9) {
                        it.substring(0, 9)
                    } else {
                        // Only input of up to nine characters reaches the state. For example, a
                        // tenth digit typed after "123456789" sends no event, so the state and the
                        // field keep the nine digits.
                        onEvent(PostalCodeChanged(it))
                    }
                },
                onFocusLost = {
                    if (locateState.telraLio.postalCode.isEmpty()) {
                        // Same empty-on-blur rule as the name fields.
                        onEvent(PostalCodeChanged(StringDecoder.decode("YND0A")))
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                visualTransformation = ZipCodeFormatter.ZipCodeVisualTransformation()
            )
        )

        // Separates the half-width postal field from the date picker.
        WidthSpacer(width = Dimens.standard)

        // The picker caps selectable dates at today, and each chosen date is forwarded unchanged
        // as a birth date event. As with the text fields, the shown value comes back only through
        // the state.
        DatePickerUi.DatePicker(
            datePickerData = DateFieldState(

                labelText = stringResource(id = R.string.birth_date), // Label for the date field
                dateValue = locateState.telraLio.dateOfBirth,
                todayAsRangeLimit = DateRangeLimit.TODAY_IS_MAX_DATE
            ),
            onDateChange = {
                onEvent(DateOfBirthChanged(it))
            },
        )
    }
}
