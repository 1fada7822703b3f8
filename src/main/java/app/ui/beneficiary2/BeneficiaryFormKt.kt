/*
 * Renders the add-or-edit beneficiary form in Compose, with a top bar, a title row, a scrolling
 * column of input fields, a save button and an optional removal confirmation dialog. Every
 * composable here is stateless: it reads a BeneficiaryUiState and reports each user action as a
 * BeneficiaryFieldEvent through a single onEvent callback. BeneficiaryScreen passes both of these
 * down to the child composables. Field values, validation flags, dropdown expansion and dialog
 * visibility all live in the state, so nothing on screen changes until the event handler produces
 * a new state that triggers recomposition.
 */
package app.ui.beneficiary2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.RelationshipType
import app.format.SsnFormatter
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.BackClicked
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.CityChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.ConfirmRemoveClicked
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.DateOfBirthChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.DismissClicked
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.DropdownToggled
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.FirstNameChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.LastNameChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.MiddleNameChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.RelationshipChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.RemoveClicked
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.SsnChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.StreetAddress1Changed
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.StreetAddress2Changed
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.SubmitClicked
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.SuffixChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.UsaStateChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent.ZipCodeChanged
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryUiState
import app.ui.components.AlertDialogHost
import app.ui.components.ActionLabel
import app.ui.components.ConfirmDialogData
import app.ui.components.DateFieldState
import app.ui.components.DatePickerUi
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.components.RequiredFieldLabel
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Entry point of the form. It reads state.value once per recomposition and passes that snapshot to
 * every child, so all parts of one frame see the same state.
 */
@Composable
fun BeneficiaryScreen(
    state: State<BeneficiaryUiState>,
    onEvent: (BeneficiaryFieldEvent) -> Unit
) {
    val uiState = state.value

    // The system back gesture sends the same BackClicked event as the top bar's back arrow, so
    // both paths lead to the same handling.
    BackHandler { onEvent(BackClicked) }

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(R.string.beneficiaries),
            onBackClick = { onEvent(BackClicked) }
        )
        TitleRow(addNewBeneficiary = !uiState.beneficiary.isInEditMode, onEvent = onEvent)

        // weight(1f) gives this inner column whatever height the top bar and title row leave, and
        // only that part scrolls. The header stays fixed while the fields and save button scroll
        // beneath it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BeneficiaryFields(uiState = uiState, onEvent = onEvent)
            SaveButton(onEvent = onEvent, uiState = uiState)
        }
    }

    // The dialog sits outside the layout column and is shown only while showDismissDialog is true.
    // Hiding it therefore depends on the event handler clearing that flag.
    if (uiState.showDismissDialog) {
        RemoveBeneficiaryDialog(onEvent = onEvent)
    }
}

/**
 * Draws one radio row for a relationship value. RELATIONSHIP_TRUST draws nothing, so trust is
 * never offered as a choice here, even though BeneficiaryFields calls this for every entry.
 */
@Composable
private fun RelationshipOption(
    relationship: RelationshipType,
    uiState: BeneficiaryUiState,
    onEvent: (BeneficiaryFieldEvent) -> Unit
) {
    with(relationship) {
        if (this != RelationshipType.RELATIONSHIP_TRUST) {
            val isSelected = uiState.beneficiary.relationshipType == this
            // The whole row is selectable and the RadioOption also has its own click handler. Both
            // send RelationshipChanged with the same value, so a tap on either area gives the same
            // result.
            val rowModifier = Modifier
                .fillMaxSize()
                .selectable(selected = isSelected) { onEvent(RelationshipChanged(this)) }
            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val selected = uiState.beneficiary.relationshipType == relationship
                WidthSpacer(Dimens.small)
                // type is read from the RelationshipType receiver of the surrounding with block
                // and is passed as the option's first argument.
                RadioOption(
                    type,
                    selected = selected
                ) {
                    onEvent(RelationshipChanged(relationship))
                }
            }
        }
    }
}

/**
 * Header under the top bar. The title reads add or edit depending on the flag, and only in edit
 * mode does it add a Remove action.
 */
@Composable
fun TitleRow(addNewBeneficiary: Boolean, onEvent: (BeneficiaryFieldEvent) -> Unit) {
    HeightSpacer(Dimens.standard)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(3f) against the Remove box's weight(1f) gives the title three quarters of the row
        // in edit mode. In add mode the box is absent, so the title takes the whole row.
        Text(
            text = stringResource(if (addNewBeneficiary) R.string.add_a_beneficiary else R.string.edit_a_beneficiary),
            modifier = Modifier.weight(3f),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )

        if (!addNewBeneficiary) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                ActionLabel(
                    stringResource(R.string.remove),
                    StringDecoder.decode("Y5j08"),
                    textColor = MaterialTheme.colorScheme.error,
                ) {
                    // RemoveClicked does not delete anything itself. The removal is confirmed
                    // through RemoveBeneficiaryDialog once the handler sets showDismissDialog.
                    onEvent(RemoveClicked)
                }
            }
        }
    }
    HeightSpacer(Dimens.large)
}

/**
 * Confirmation dialog for removal. Confirm sends ConfirmRemoveClicked and dismiss sends
 * DismissClicked, and the event handler decides what each one does to the state.
 */
@Composable
private fun RemoveBeneficiaryDialog(onEvent: (BeneficiaryFieldEvent) -> Unit) {
    AlertDialogHost(
        data = ConfirmDialogData(
            title = stringResource(R.string.remove_beneficiary),
            message = stringResource(R.string.remove_beneficiary_info),
            confirmButtonText = stringResource(R.string.remove),
            dismissButtonText = stringResource(R.string.close),
            onConfirm = { onEvent(ConfirmRemoveClicked) },
            onDismiss = { onEvent(DismissClicked) },
        ),
        iconColour = MaterialTheme.colorScheme.error,
    )
}

/**
 * Lays out all inputs in a fixed order: names, birth date, relationship, SSN, address and zip.
 * Each input sends its own change event. Required fields also re-send their value on focus loss so
 * that validation can run for them.
 */
@Composable
fun BeneficiaryFields(
    uiState: BeneficiaryUiState,
    onEvent: (BeneficiaryFieldEvent) -> Unit
) {
    // The controller can be null when no software keyboard is available, which is why the zip
    // field's Done action calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    RequiredFieldLabel()

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.first_name_asterisk),
            inputValue = uiState.beneficiary.firstName,
            errorMessage = if (uiState.isFirstNameEmpty) stringResource(R.string.first_name_error_message) else StringDecoder.decode("Y5j2"),
            onTextChanged = { onEvent(FirstNameChanged(it)) },
            onFocusLost = {
                if (uiState.beneficiary.firstName.isEmpty()) onEvent(
                    FirstNameChanged(uiState.beneficiary.firstName)
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.middle_name_optional),
            inputValue = uiState.beneficiary.middleName,
            onTextChanged = { onEvent(MiddleNameChanged(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.last_name_asterisk),
            inputValue = uiState.beneficiary.lastName,
            errorMessage = if (uiState.isLastNameEmpty) stringResource(R.string.last_name_error_message) else StringDecoder.decode("Y5j2"),
            onTextChanged = { onEvent(LastNameChanged(it)) },
            onFocusLost = {
                if (uiState.beneficiary.lastName.isEmpty()) onEvent(
                    LastNameChanged(uiState.beneficiary.lastName)
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.suffix_optional),
            inputValue = uiState.beneficiary.suffix,
            onTextChanged = { onEvent(SuffixChanged(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    // The picker sends DateOfBirthChanged with the chosen value. The field shows whatever
    // dateOfBirth the state currently holds.
    DatePickerUi(
        datePickerData = DateFieldState(
            labelText = stringResource(R.string.birth_date_annotation),
            dateValue = uiState.beneficiary.dateOfBirth
        ),
        onDateChange = { onEvent(DateOfBirthChanged(it)) }
    )

    Text(
        text = stringResource(R.string.relationship_asterisk),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium
    )

    // Iterates every RelationshipType entry in declaration order. Excluding trust is left to
    // RelationshipOption.
    RelationshipType.entries.forEach { relationship ->
        RelationshipOption(relationship = relationship, uiState = uiState, onEvent = onEvent)
    }

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.social_security_number_annotation),
            inputValue = uiState.beneficiary.ssn,
            onTextChanged = { onEvent(SsnChanged(it)) },
            onFocusLost = {
                if (uiState.beneficiary.ssn.isEmpty()) onEvent(
                    SsnChanged(uiState.beneficiary.ssn)
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            visualTransformation = SsnFormatter.SsnVisualTransformation(),
            allowNonDigits = uiState.showExistingSsn
        )
    )

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.street_address_1_annotation),
            inputValue = uiState.beneficiary.streetAddress1,
            onTextChanged = { onEvent(StreetAddress1Changed(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.street_address_2),
            inputValue = uiState.beneficiary.streetAddress2,
            onTextChanged = { onEvent(StreetAddress2Changed(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.city_1),
            inputValue = uiState.beneficiary.city,
            onTextChanged = { onEvent(CityChanged(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    // The state dropdown keeps no open or closed state of its own. expanded comes from
    // dropdownMenuExpanded, and every expand or collapse request sends DropdownToggled, so the
    // handler must flip that flag for the menu to open or close.
    ExposedDropdownField(
        FormField(
            placeholderValueId = R.string.select_a_state,
            value = uiState.beneficiary.selectedUsaState,
            label = stringResource(R.string.state_1)
        ),
        menuItems = uiState.relationshipOptions.associateWith { StringDecoder.decode("Y5j2") },
        onMenuItemSelected = { onEvent(UsaStateChanged(it)) },
        expanded = uiState.dropdownMenuExpanded,
        onExpandedChange = { onEvent(DropdownToggled) }
    )

    HeightSpacer(Dimens.standard)

    // Last input on the form, so its IME action is Done rather than Next, and Done hides the
    // keyboard instead of moving focus.
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.zip_code_1),
            inputValue = uiState.beneficiary.zipCode,
            onTextChanged = { onEvent(ZipCodeChanged(it)) },
            onFocusLost = {
                if (uiState.beneficiary.zipCode.isEmpty()) onEvent(
                    ZipCodeChanged(uiState.beneficiary.zipCode)
                )
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
                keyboardType = KeyboardType.Number
            )
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
            },
        ),
    )

    HeightSpacer(Dimens.medium)
    Text(
        text = stringResource(R.string.i_fields_required_before_payment),
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.bodySmall
    )
    HeightSpacer(Dimens.large)
}

/**
 * Save is enabled only while isAnyIncorrectOrMandatoryFieldIncomplete returns false, so
 * SubmitClicked cannot be sent from an incomplete or invalid form.
 */
@Composable
private fun SaveButton(
    onEvent: (BeneficiaryFieldEvent) -> Unit,
    uiState: BeneficiaryUiState
) {
    LabeledButton(
        text = stringResource(R.string.save),
        enabled = !uiState.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete()
    ) {
        onEvent(SubmitClicked)
    }
}
