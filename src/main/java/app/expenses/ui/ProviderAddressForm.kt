package app.expenses.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.main.AccountTypes
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.LabeledTextField
import app.ui.components.SectionHeader
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/**
 * The new provider's address form of the new-expense sheet, written from its caller: name, street,
 * second line, city, state (the US states by postal code) and zip code, each sent through
 * [handlers] as typed, and a save button that is on once the address is complete.
 */
@Composable
fun ProviderAddressForm(
    title: String,
    showExpandedAddProviderStateList: Boolean,
    tempProvider: MailingAddress,
    handlers: ProviderFormHandlers
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.large)) {
        SectionHeader(title = title)
        // Fields show the caller's tempProvider values and only report typing, so nothing changes
        // until the caller updates tempProvider.
        LabeledTextField(
            labelText = stringResource(R.string.name),
            value = tempProvider.name,
            onValueChange = handlers.onProviderNameEntered
        )
        LabeledTextField(
            labelText = stringResource(R.string.update_profile_street_address_text_field_label),
            value = tempProvider.street1,
            onValueChange = handlers.onStreet1Entered
        )
        LabeledTextField(
            labelText = stringResource(R.string.update_profile_apt_or_suite_or_bldg_address_text_field_label),
            value = tempProvider.street2,
            onValueChange = handlers.onStreet2Entered
        )
        LabeledTextField(
            labelText = stringResource(R.string.update_profile_city_address_text_field_label),
            value = tempProvider.city,
            onValueChange = handlers.onCityEntered
        )
        ExposedDropdownField(
            dropDownMenuTextResources = FormField(
                placeholderValueId = R.string.select_state,
                value = tempProvider.state,
                label = stringResource(R.string.update_profile_state_address_text_field_label)
            ),
            menuItems = AccountTypes.UsState.entries.associate { it.name to it.value },
            onMenuItemSelected = handlers.onStateSelected,
            expanded = showExpandedAddProviderStateList,
            onExpandedChange = handlers.onStateListExpended
        )
        LabeledTextField(
            labelText = stringResource(R.string.update_profile_zipcode_address_text_field_label),
            value = tempProvider.zipCode,
            onValueChange = handlers.onZipCodeEntered
        )
        HeightSpacer(Dimens.standard)
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.save),
            enabled = !tempProvider.isIncompleteAddress,
            onClick = handlers.onSaveNewProvider
        )
        HeightSpacer(Dimens.large)
    }
}
