package app.ui.surface

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.format.TaxIdFormatter
import app.ui.components.ActionLabel
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.surface.TrustFormModels.TrustFormAction as TrustFormEvent
import app.ui.surface.TrustFormModels.TrustFormUiState as TrustFormState

import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import runtime.strings.StringDecoder

/**
 * Renders the screen in the app theme. The state comes from a default Beneficiary mapped through
 * TrustMapper, an empty list, and every other constructor argument set to false. The onEvent
 * handler ignores every event, so nothing in the preview reacts to input.
 */
@Preview(showBackground = true)
@Composable
fun TrustFormPreview() = AppTheme.ThemedContent {
    // The state is held in remember { mutableStateOf(...) } so it survives recomposition of the
    // preview. Nothing ever changes it, because the event handler does nothing.
    TrustFormScreen(
        state = remember { mutableStateOf(TrustFormState(TrustMapper.mapToAddEditTrustUI(Beneficiary()), false, false, emptyList(), false, false, false)) },
        onEvent = {}
    )
}

/**
 * Stateless screen: it reads the whole form from the State it is given and reports every user
 * action as a TrustFormEvent through onEvent. Any change to fields, dialog or dropdown therefore
 * has to come back from the caller as a new state value.
 */
@Composable
fun TrustFormScreen(
    state: State<TrustFormState>,
    onEvent: (TrustFormEvent) -> Unit
) {
    // Handle back press
    BackHandler {
        // System back sends the same SaveClicked event as the top bar's back arrow, so both ways
        // out of the screen reach the caller through one event.
        onEvent(TrustFormEvent.SaveClicked)
    }

    // Reading state.value here subscribes this composable to the State. Each new value from the
    // caller recomposes the screen with the current form data.
    val data = state.value

    // The top bar and header are fixed children of this column. Only the inner weighted column
    // below scrolls.
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(R.string.beneficiaries),
            onBackClick = { onEvent(TrustFormEvent.SaveClicked) }
        )

        // Add mode is the inverse of the trust's isInEditMode flag. It picks the header title and
        // hides the remove action when true.
        TrustHeader(isAdd = !data.trust.isInEditMode, onEvent = onEvent)

        // weight(1f) gives this column only the height left after the top bar and header. Its
        // fields and Save button then scroll inside that space while the bar and header stay in
        // place.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TrustFieldsSection(data = data, onEvent = onEvent)
            // The Save button sits inside the scrolling column after the last field, so on short
            // screens it is reached by scrolling.
            SaveTrustButton(data = data, onEvent = onEvent)
        }
    }

    // Remove beneficiary dialog
    if (data.showRemoveBeneficiaryDialog) {
        // The dialog is composed only while showRemoveBeneficiaryDialog is true. Its buttons only
        // send events, so leaving this state is up to the caller.
        RemoveTrustDialog(onEvent)
    }
}

/**
 * Has no layout container of its own. The spacer, row and spacer are emitted straight into the
 * calling Column and stack vertically there.
 */
@Composable
fun TrustHeader(isAdd: Boolean, onEvent: (TrustFormEvent) -> Unit) {
    HeightSpacer(Dimens.standard)

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // With weight 3f against the remove box's 1f, the title takes three quarters of the row in
        // edit mode. In add mode it is the only weighted child and spans the full width.
        Text(
            text = stringResource(
                if (isAdd) R.string.add_a_trust_or_estate else R.string.edit_a_trust_or_estate
            ),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.weight(3f)
        )

        // The remove action appears only when editing an existing trust, never while adding.
        if (!isAdd) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                // The prefix is the decoded string passed through unchanged. Tapping the label
                // only sends ExpandDropdown; whether a dialog follows depends on the state the
                // caller returns.
                ActionLabel(
                    stringResource(R.string.remove),
                    prefix = StringDecoder.decode("Y5h1"),
                    textColor = MaterialTheme.colorScheme.error
                ) { onEvent(TrustFormEvent.ExpandDropdown) }
            }
        }
    }

    HeightSpacer(Dimens.large)
}

/**
 * Shows a confirm dialog in the theme's error colour. Confirm sends RemoveBeneficiaryClicked and
 * dismiss sends CollapseDropdown; neither closes the dialog directly.
 */
@Composable
private fun RemoveTrustDialog(onEvent: (TrustFormEvent) -> Unit) {
    AlertDialogHost.show(
        ConfirmDialogData(
            title = stringResource(R.string.remove_trust_or_estate),
            message = stringResource(R.string.remove_trust_or_estate_info),
            confirmButtonText = stringResource(R.string.remove),
            dismissButtonText = stringResource(R.string.close),
            onConfirm = { onEvent(TrustFormEvent.RemoveBeneficiaryClicked) },
            onDismiss = { onEvent(TrustFormEvent.CollapseDropdown) }
        ),
        MaterialTheme.colorScheme.error
    )
}

/**
 * Emits the fields straight into the parent column: name, tax ID, two street lines, city, state
 * dropdown, ZIP. Each text field shows one trust property and sends one change event per edit. Tax
 * ID accepts non-digits only while showExistingTaxId is true, and its visual transformation
 * changes only what is displayed, not the stored value.
 */
@Composable
fun TrustFieldsSection(
    data: TrustFormState,
    onEvent: (TrustFormEvent) -> Unit
) {
    // Used by the ZIP field's Next action to hide the keyboard, since ZIP is the last text field.
    // It can be null, hence the safe call there. Name, tax ID and ZIP also re-send their current
    // value when focus leaves while empty, so the caller gets an event even if nothing was typed.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Trust/Estate Name
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.estate_or_trust_name_asterisk),
            inputValue = data.trust.trustName,
            errorMessage = if (data.showTrustNameErrorMessage) stringResource(
                R.string.trust_name_error_message
            ) else StringDecoder.decode("Y5hB"),
            onTextChanged = { onEvent(TrustFormEvent.TrustNameChanged(it)) },
            onFocusLost = { if (data.trust.trustName.isEmpty()) onEvent(TrustFormEvent.TrustNameChanged(data.trust.trustName)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
    )

    // Tax ID
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.tax_id_1),
            inputValue = data.trust.taxId,
            visualTransformation = TaxIdFormatter.TaxIdVisualTransformation(),
            allowNonDigits = data.showExistingTaxId,
            onTextChanged = { onEvent(TrustFormEvent.TaxIdChanged(it)) },
            onFocusLost = { if (data.trust.taxId.isEmpty()) onEvent(TrustFormEvent.TaxIdChanged(data.trust.taxId)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            )
        )
    )

    // Street Address 1
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.street_address_1_annotation),
            inputValue = data.trust.streetAddress1,
            onTextChanged = { onEvent(TrustFormEvent.StreetAddress1Changed(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )
    )

    // Street Address 2
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.street_address_2),
            inputValue = data.trust.streetAddress2,
            onTextChanged = { onEvent(TrustFormEvent.StreetAddress2Changed(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )
    )

    // City
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.city_1),
            inputValue = data.trust.city,
            onTextChanged = { onEvent(TrustFormEvent.CityChanged(it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )
    )

    // State
    ExposedDropdownField(
        dropDownMenuTextResources = FormField(
            placeholderValueId = R.string.select_a_state,
            value = data.trust.selectedUsaState,
            label = stringResource(R.string.state_1)
        ),
        menuItems = data.usaStates.associateWith { StringDecoder.decode("Y5hB") },
        onMenuItemSelected = { onEvent(TrustFormEvent.UsaStateChanged(it)) },
        expanded = data.dropdownMenuExpanded,
        onExpandedChange = { onEvent(TrustFormEvent.CancelClicked) }
    )

    // The dropdown above opens only when data.dropdownMenuExpanded is true. Its onExpandedChange
    // ignores the requested value and always sends CancelClicked, and every state name maps to the
    // same decoded string.
    HeightSpacer(height = Dimens.standard)

    // ZIP Code
    ValidatedTextField(
        TextFieldParams(
            labelText = stringResource(R.string.zip_code_1),
            inputValue = data.trust.zipCode,
            onTextChanged = { onEvent(TrustFormEvent.ZipCodeChanged(it)) },
            onFocusLost = { if (data.trust.zipCode.isEmpty()) onEvent(TrustFormEvent.ZipCodeChanged(data.trust.zipCode)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            )
        ),
        keyboardActions = KeyboardActions(onNext = { keyboardController?.hide() })
    )

    HeightSpacer(height = Dimens.medium)

    // Footnote in the outline colour below the last field.
    Text(
        text = stringResource(R.string.i_trust_fields_required_before_payment),
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.bodySmall,
    )

    // Gap before the Save button that follows this section in the scrolling column.
    HeightSpacer(height = Dimens.large)
}

@Composable
private fun SaveTrustButton(
    data: TrustFormState,
    onEvent: (TrustFormEvent) -> Unit
) {
    // Enabled only while isIncompleteTrustOrEstateFields is false. A tap sends
    // ConfirmRemoveClicked and nothing else.
    LabeledButton(
        text = stringResource(R.string.save),
        enabled = !data.isIncompleteTrustOrEstateFields,
        onClick = { onEvent(TrustFormEvent.ConfirmRemoveClicked) }
    )
}
