/*
 * Renders an address editor as a stateless Compose screen. It reads one AddressFormState snapshot
 * and reports user actions as AddressFormEvent values through onEventSent, without changing any
 * state itself. AddressFormScreen builds the frame: back handling, top bar, result banners, the
 * save button and the loading indicator. AddressFormContent draws the physical address fields and
 * the mailing switch, and MailingAddressFields adds the mailing fields only while that switch is
 * on. Every field shows the value held in state, so an edit appears only after the receiver
 * applies the event and a new state arrives. AddressFormScreen and AddressFormContent share one
 * ScrollState for the automatic scrolls.
 */
package app.ui.profile.address.editor

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes as BillingModels
import app.format.ZipCodeFormatter
import app.ui.common.ProfileValidator as AddressValidator
import app.ui.components.LabeledButton as ActionButton
import app.ui.components.FormField
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.ExposedDropdownField
import app.ui.components.HeightSpacer
import app.ui.components.LoadingIndicator
import app.ui.components.SectionHeader
import app.ui.components.SwitchSetting as SwitchRow
import com.app.main.ui.components.TextFieldConfig
import app.ui.components.TopBar as TopAppBar
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import ui.unavailable.ServiceUnavailableScreen as ServiceUnavailableMessage
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import app.ui.profile.address.editor.AddressEditorScreen.AddressFieldAction as AddressFormEvent
import app.ui.profile.address.editor.AddressEditorScreen.AddressEditorState as AddressFormState
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions as MailingAddressEvent
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions as PhysicalAddressEvent

/**
 * Top-level screen that takes state as a State holder rather than a plain value. Any change to the
 * held AddressFormState recomposes the whole form. All input goes out through onEventSent, and the
 * screen keeps no form data of its own.
 */
@Composable
internal fun AddressFormScreen(
    state: State<AddressFormState>,
    onEventSent: (AddressFormEvent) -> Unit
) {
    // Reads the snapshot once for this composition, so every branch below sees the same flags.
    val formState = state.value
    // A single scroll state is created here and passed into AddressFormContent. The banner effects
    // and the mailing-switch effect therefore move the same scrollable column.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Handle system back button
        BackHandler { onEventSent(AddressFormEvent.BackNavigated) }

        // The toolbar back arrow and the system back button both send BackNavigated. Both kinds of
        // back press go through the same event, and the receiver decides what happens next.
        TopAppBar(
            title = stringResource(R.string.profile),
            onBackClick = { onEventSent(AddressFormEvent.BackNavigated) },
        )

        SectionHeader(title = stringResource(R.string.update_profile_physical_address_title))

        // When the service is unavailable, the scrollable form and the save button are replaced by
        // a message. The top bar, the section header and back handling stay in place.
        if (formState.isServiceUnavailable) {
            ServiceUnavailableMessage()
        } else {
            // Scrollable content area
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The error and success banners are independent flags. If both are set, both
                // appear, with the error banner first.
                if (formState.showServiceErrorMessage) {
                    // The effect is keyed on Unit, so it scrolls to the top once each time the
                    // banner enters composition. It does not scroll again on later recompositions
                    // while the banner stays visible. If the flag goes false and then true, the
                    // effect is launched again.
                    LaunchedEffect(Unit) { scrollState.animateScrollTo(0) }
                    Banner(
                        BannerIcon.ERROR_EXCLAMATION_ICON,
                        AnnotatedString(
                            stringResource(R.string.an_error_occurred_while_processing_your_request)
                        )
                    )
                    HeightSpacer(Dimens.standard)
                }

                // Works the same way as the error banner: entering composition scrolls the column
                // back to the top so the message is in view.
                if (formState.showServiceSuccessMessage) {
                    LaunchedEffect(Unit) { scrollState.animateScrollTo(0) }
                    Banner(
                        BannerIcon.SUCCESS,
                        AnnotatedString(
                            stringResource(R.string.update_profile_address_saved_success_message)
                        )
                    )
                    HeightSpacer(Dimens.standard)
                }

                // The fields are placed inside the scrolling column, between the banners and the
                // save button, so the button scrolls along with the form.
                AddressFormContent(
                    state = formState,
                    scrollState = scrollState,
                    onEventSent = onEventSent,
                )

                HeightSpacer(Dimens.large)

                // Both the label and the enabled flag come from state. saveButtonTextRes is a
                // string resource id that is resolved here.
                ActionButton(
                    text = stringResource(formState.saveButtonTextRes),
                    enabled = formState.isSaveButtonEnabled,
                    onClick = {
                        focusManager.clearFocus(force = true)
                        onEventSent(AddressFormEvent.SaveRequested)
                    },
                )
            }
        }
    }

    // The indicator is emitted after the Column and only while isLoading is true. The form stays
    // composed underneath it.
    if (formState.isLoading) LoadingIndicator()
}

/**
 * Draws the physical address section followed by the mailing address switch. Each field follows
 * the same pattern: it shows a state value, sends a change event, runs a focus-lost check and
 * shows an error only when the matching show...Error flag is set.
 */
@Composable
private fun AddressFormContent(
    state: AddressFormState,
    scrollState: ScrollState,
    onEventSent: (AddressFormEvent) -> Unit,
) {
    // Can be null when no software keyboard controller is available, which is why every use below
    // is a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Text(
        text = stringResource(R.string.update_profile_physical_address_info_note),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = Dimens.noteFontSize,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.5.sp,
        lineHeight = Dimens.iconStandard
    )

    HeightSpacer(Dimens.standard)

    // Street input is capped at 200 characters. A change longer than that sends no event, so the
    // field keeps showing the previous state value. For example, pasting 201 characters leaves the
    // street unchanged. On focus loss, the untrimmed street is checked with isValidStreetAddress,
    // and if the check fails PhysicalStreetInvalid is sent.
    ValidatedTextField(
        TextFieldConfig(
            labelText = stringResource(R.string.update_profile_street_address_text_field_label),
            inputValue = state.physicalAddress.street,
            errorMessage = if (state.showPhysicalStreetAddressError)
                stringResource(R.string.update_profile_street_address_required_error_message) else StringDecoder.decode("YNPYu"),
            onTextChanged = {
                if (it.length <= 200) onEventSent(PhysicalAddressEvent.PhysicalStreetChanged(it))
            },
            onFocusLost = {
                if (!AddressValidator.isValidStreetAddress(state.physicalAddress.street))
                    onEventSent(PhysicalAddressEvent.PhysicalStreetInvalid)
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    // This is an optional field, so the check on focus loss runs only on a non-empty trimmed
    // value. Spaces alone trim to an empty string and are never flagged. A value such as " 4B " is
    // checked as "4B". Like the street field, it accepts at most 200 characters.
    ValidatedTextField(
        TextFieldConfig(
            labelText = stringResource(R.string.update_profile_apt_or_suite_or_bldg_address_text_field_label),
            inputValue = state.physicalAddress.aptSuite,
            errorMessage = if (state.showPhysicalOptionalStreetAddressError)
                stringResource(R.string.update_profile_street_address_required_error_message) else StringDecoder.decode("YNPYu"),
            onTextChanged = {
                if (it.length <= 200) onEventSent(PhysicalAddressEvent.PhysicalAptSuiteChanged(it))
            },
            onFocusLost = {
                val aptSuite = state.physicalAddress.aptSuite.trim()
                if (aptSuite.isNotEmpty() && !AddressValidator.isValidOptionalStreetAddress(aptSuite))
                    onEventSent(PhysicalAddressEvent.PhysicalAptSuiteInvalid)
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    // City input is capped at 100 characters. The Done action hides the keyboard instead of moving
    // focus, so the Next chain from street and apt/suite ends here and never reaches the state
    // dropdown or the zip field.
    ValidatedTextField(
        TextFieldConfig(
            labelText = stringResource(R.string.update_profile_city_address_text_field_label),
            inputValue = state.physicalAddress.city,
            errorMessage = if (state.showPhysicalCityError)
                stringResource(R.string.update_profile_city_required_error_message) else StringDecoder.decode("YNPYu"),
            onTextChanged = {
                if (it.length <= 100) onEventSent(PhysicalAddressEvent.PhysicalCityChanged(it))
            },
            onFocusLost = {
                if (!AddressValidator.isValidCity(state.physicalAddress.city))
                    onEventSent(PhysicalAddressEvent.PhysicalCityInvalid)
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        ),
        keyboardActions = KeyboardActions(onDone = {
            keyboardController?.hide()
        })
    )

    // State dropdown + Zip code row
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // State dropdown
        BoxWithConstraints(modifier = Modifier.weight(0.5f)) {
            // Each half of the row has weight 0.5, so after the spacer the state dropdown and the
            // zip field split the width equally. The Box is pinned to its half's maxWidth so the
            // dropdown fills that half.
            Box(modifier = Modifier.width(maxWidth), contentAlignment = Alignment.TopStart) {
                // On focus loss with no state chosen, the dropdown sends PhysicalStateSelected
                // with the same decoded string as both code and name. When an item is picked, the
                // code is matched against UsState entries by value, and the matching enum's name
                // is sent as the full name. If no entry matches, a decoded fallback string is sent
                // as the name. The menu's expanded state comes from state, so opening and closing
                // the menu depends on the receiver.
                ExposedDropdownField(
                    dropDownMenuTextResources = FormField(
                        placeholderValueId = R.string.select_state,
                        value = state.physicalAddress.state,
                        label = stringResource(R.string.update_profile_state_address_text_field_label),
                        onFocusLost = {
                            if (state.physicalAddress.state.isEmpty()) {
                                onEventSent(
                                    PhysicalAddressEvent.PhysicalStateSelected(
                                        StringDecoder.decode("YNP0a"),
                                        StringDecoder.decode("YNP0a")
                                    )
                                )
                            }
                        }
                    ),
                    menuItems = BillingModels.UsState.entries.associate { it.value to StringDecoder.decode("YNP02") },
                    onMenuItemSelected = { selectedCode ->
                        val fullName = BillingModels.UsState.entries
                            .firstOrNull { it.value == selectedCode }?.name ?: StringDecoder.decode("YNP0J")
                        onEventSent(PhysicalAddressEvent.PhysicalStateSelected(selectedCode, fullName))
                    },
                    expanded = state.physicalStateDropdownMenuExpanded,
                    onExpandedChange = { onEventSent(PhysicalAddressEvent.PhysicalAddressCleared) }
                )
            }
        }

        WidthSpacer(Dimens.standard)

        // Zip field
        BoxWithConstraints(modifier = Modifier.weight(0.5f)) {
            // The Number keyboard and ZipCodeVisualTransformation change only how the value is
            // entered and shown. The raw text is what gets stored and sent. Up to nine characters
            // are sent as PhysicalZipChanged. Focus loss sends PhysicalZipFocused without any
            // check here, so zip validity reaches this screen only through
            // showPhysicalPostalCodeError.
            ValidatedTextField(
                TextFieldConfig(
                    labelText = stringResource(R.string.update_profile_zipcode_address_text_field_label),
                    inputValue = state.physicalAddress.zip,
                    errorMessage = if (state.showPhysicalPostalCodeError)
                        stringResource(R.string.update_profile_valid_zip_required_error_message) else StringDecoder.decode("YNP06"),
                    visualTransformation = ZipCodeFormatter.ZipCodeVisualTransformation(),
                    onTextChanged = { newValue ->
                        // Input longer than nine characters is not sent
                        if (newValue.length > 9) {
                            newValue.substring(0, 9)
                        } else {
                            onEventSent(PhysicalAddressEvent.PhysicalZipChanged(newValue))
                        }
                    },
                    onFocusLost = { onEventSent(PhysicalAddressEvent.PhysicalZipFocused) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    )
                ),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                })
            )
        }
    }

    HeightSpacer(Dimens.large)

    Text(
        text = stringResource(R.string.update_profile_mailing_address_title),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 20.sp,
        lineHeight = 36.sp,
        fontWeight = FontWeight.Bold
    )

    // The note and the switch share one row. Flipping the switch only sends MailingSwitchChanged,
    // and the checked position follows isMailingAddressSwitchChecked from state.
    Row(
        modifier = Modifier
            .padding(start = Dimens.standard)
            .padding(vertical = Dimens.xxSmall),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.update_profile_mailing_address_note),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = Dimens.noteFontSize,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.5.sp,
            lineHeight = 24.sp
        )

        WidthSpacer(Dimens.standard)

        SwitchRow(
            checked = state.isMailingAddressSwitchChecked,
            onCheckedChange = { onEventSent(MailingAddressEvent.MailingSwitchChanged(it)) }
        )
    }

    // The mailing fields are composed only while the switch is checked in state. Turning the
    // switch off removes them from composition.
    if (state.isMailingAddressSwitchChecked) {
        // Smooth scroll when switch is toggled on
        LaunchedEffect(state.shouldAnimateMailingScroll) {
            // The effect is keyed on shouldAnimateMailingScroll, so it runs again whenever that
            // flag changes. It scrolls to the bottom only when the flag is true. A change from
            // true to false launches the effect but leaves the scroll position alone.
            if (state.shouldAnimateMailingScroll) {
                scrollState.animateScrollTo(scrollState.maxValue)
            }
        }
        MailingAddressFields(state = state, onEventSent = onEventSent)
    }
}

/**
 * Mirrors the physical fields for the mailing address, with the same length caps and focus checks.
 * The difference is that mailingAddress may be null, and each field then falls back to a decoded
 * string for both its display value and its validation input.
 */
@Composable
private fun MailingAddressFields(
    state: AddressFormState,
    onEventSent: (AddressFormEvent) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // When mailingAddress is null, isValidStreetAddress receives the decoded fallback instead of a
    // street. Whether the street is flagged then depends on how the validator treats that string.
    ValidatedTextField(
        TextFieldConfig(
            labelText = stringResource(R.string.update_profile_mailing_street_address_text_field_label),
            inputValue = state.mailingAddress?.street ?: StringDecoder.decode("YNP0t"),
            errorMessage = if (state.showMailingStreetAddressError)
                stringResource(R.string.update_profile_street_address_required_error_message) else StringDecoder.decode("YNP0t"),
            onTextChanged = {
                if (it.length <= 200) onEventSent(MailingAddressEvent.MailingStreetChanged(it))
            },
            onFocusLost = {
                if (!AddressValidator.isValidStreetAddress(state.mailingAddress?.street ?: StringDecoder.decode("YNPYF")))
                    onEventSent(MailingAddressEvent.MailingStreetInvalid)
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    // The safe-call chain yields null when mailingAddress is null. isNullOrEmpty treats that case
    // like a blank field, so no invalid event is sent.
    ValidatedTextField(
        TextFieldConfig(
            labelText = stringResource(R.string.update_profile_apt_or_suite_or_bldg_address_text_field_label),
            inputValue = state.mailingAddress?.aptSuite ?: StringDecoder.decode("YNP0t"),
            errorMessage = if (state.showMailingOptionalStreetAddressError)
                stringResource(R.string.update_profile_street_address_required_error_message) else StringDecoder.decode("YNP0t"),
            onTextChanged = {
                if (it.length <= 200) onEventSent(MailingAddressEvent.MailingAptSuiteChanged(it))
            },
            onFocusLost = {
                val aptSuite = state.mailingAddress?.aptSuite?.trim()
                if (!aptSuite.isNullOrEmpty() &&
                    !AddressValidator.isValidOptionalStreetAddress(aptSuite)
                )
                    onEventSent(MailingAddressEvent.MailingAptSuiteInvalid)
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    // Like the physical city field, input is capped at 100 characters, and Done hides the
    // keyboard, which ends the Next chain. A null address is validated through a decoded fallback
    // string.
    ValidatedTextField(
        TextFieldConfig(
            labelText = stringResource(R.string.update_profile_city_address_text_field_label),
            inputValue = state.mailingAddress?.city ?: StringDecoder.decode("YNP0t"),
            errorMessage = if (state.showMailingCityError)
                stringResource(R.string.update_profile_city_required_error_message) else StringDecoder.decode("YNP0t"),
            onTextChanged = {
                if (it.length <= 100) onEventSent(MailingAddressEvent.MailingCityChanged(it))
            },
            onFocusLost = {
                if (!AddressValidator.isValidCity(state.mailingAddress?.city ?: StringDecoder.decode("YNPYM")))
                    onEventSent(MailingAddressEvent.MailingCityInvalid)
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        ),

        keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() })
    )

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        BoxWithConstraints(modifier = Modifier.weight(0.5f)) {
            Box(modifier = Modifier.width(maxWidth), contentAlignment = Alignment.TopStart) {
                // The focus-lost check uses == true, so it fires only when mailingAddress exists
                // and its state is empty. A null mailingAddress sends nothing, unlike the physical
                // dropdown, where any empty state triggers the event. The picked code is turned
                // into a full name the same way as in the physical dropdown, with its own decoded
                // fallback.
                ExposedDropdownField(
                    dropDownMenuTextResources = FormField(
                        placeholderValueId = R.string.select_state,
                        value = state.mailingAddress?.state,
                        label = stringResource(R.string.update_profile_state_address_text_field_label),
                        onFocusLost = {
                            if (state.mailingAddress?.state?.isEmpty() == true) {
                                onEventSent(
                                    MailingAddressEvent.MailingStateSelected(
                                        StringDecoder.decode("YNP0B"),
                                        StringDecoder.decode("YNP0B")
                                    )
                                )
                            }
                        }
                    ),
                    menuItems = BillingModels.UsState.entries.associate { it.value to StringDecoder.decode("YNP0r") },
                    onMenuItemSelected = { selectedCode ->
                        val fullName = BillingModels.UsState.entries.firstOrNull { it.value == selectedCode }?.name ?: StringDecoder.decode("YNP0p")
                        onEventSent(MailingAddressEvent.MailingStateSelected(selectedCode, fullName))
                    },
                    expanded = state.mailingStateDropdownMenuExpanded,
                    onExpandedChange = { onEventSent(MailingAddressEvent.MailingAddressCleared) }
                )
            }
        }

        WidthSpacer(Dimens.standard)

        BoxWithConstraints(modifier = Modifier.weight(0.5f)) {
            // Follows the same rules as the physical zip field: up to nine characters are sent as
            // MailingZipChanged, and focus loss sends MailingZipFocused without a local check.
            // When mailingAddress is null, the field shows a decoded fallback string.
            ValidatedTextField(
                TextFieldConfig(
                    labelText = stringResource(R.string.update_profile_zipcode_address_text_field_label),
                    inputValue = state.mailingAddress?.zip ?: StringDecoder.decode("YNPYS"),
                    errorMessage = if (state.showMailingPostalCodeError)
                        stringResource(R.string.update_profile_valid_zip_required_error_message) else StringDecoder.decode("YNPYS"),
                    visualTransformation = ZipCodeFormatter.ZipCodeVisualTransformation(),
                    onTextChanged = { newValue ->
                        // Input longer than nine characters is not sent
                        if (newValue.length > 9) {
                            newValue.substring(0, 9)
                        } else {
                            onEventSent(MailingAddressEvent.MailingZipChanged(newValue))
                        }
                    },
                    onFocusLost = { onEventSent(MailingAddressEvent.MailingZipFocused) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    )
                ),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                })
            )
        }
    }
}

@Preview(
    name = "AddressFormContent",
    showBackground = true,
    widthDp = 360,
    heightDp = 800,
    device = "spec:width=411dp,height=891dp, dpi=420",
)
@Composable
fun AddressFormPreview() {
    ThemedContent {

    }
}
