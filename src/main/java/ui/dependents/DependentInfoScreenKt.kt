/*
 * Renders the add/edit form for a dependent or authorized user as stateless Compose functions.
 * Every field reads from one DependentsUiState and reports edits only by sending DependentsAction
 * values through a shared onAction callback. DependentInfoContent stacks the sections in a Column,
 * and each optional section checks a state flag to decide whether it renders. No local state is
 * kept, so the screen changes only when the caller handles an action and passes in a new state.
 * The Save button is enabled from the result of MemberUtils.validateMember on the current
 * DependentInfo.
 */
package ui.dependents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import app.ui.components.ActionLabel
import app.ui.components.CheckboxRow
import app.ui.components.DateFieldState
import app.ui.components.DatePickerUi
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.components.RequiredFieldLabel
import app.ui.components.TextFieldParams
import app.ui.components.ValidatedTextField
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import ui.dependents.DependentsUiModels.DependentInfo
import ui.dependents.DependentsUiModels.DependentsAction
import ui.dependents.DependentsUiModels.DependentsUiState

/**
 * Main Form Content for adding/editing dependent information.
 *
 * This composable renders the entire form in this order:
 * - Required field indicator
 * - Name fields (first, middle, last, suffix)
 * - Birth date field
 * - Relationship selection
 * - Member role selection (dependent vs authorized user)
 * - Qualified dependents help link
 * - Additional info label (for dependents and authorized users)
 * - Tax eligibility checkbox (conditionally rendered)
 * - Gender selection (for dependents)
 * - Access level selection (for authorized users)
 * - Edit note
 * - Save button
 * - Removal confirmation dialog (conditionally rendered)
 *
 * All content is arranged vertically in a Column.
 */
@Composable
fun DependentInfoContent(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    Column(
        modifier = Modifier.Companion.padding(bottom = Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        RequiredFieldLabel()

        NameFields(state, onAction)

        BirthDateField(
            dateOfBirth = state.accountIndividualsUI.dateOfBirth,
            onAction = onAction
        )

        // The chosen relationship's type string is sent as SetRelationship, and the selector marks
        // the row whose type equals the stored relationship.
        RelationshipSelector(
            selected = state.accountIndividualsUI.relationship,
            onSelect = { onAction(DependentsAction.SetRelationship(it)) }
        )

        // isDependent and isAuthorizedUser are nullable, so comparing with true treats null as
        // unchecked. RoleSelection hands back the state the checkbox had before the tap. If the
        // box was checked (true), RemoveDependent is sent with the matching RemovalPolicy. If it
        // was unchecked (false), the flag is set to true on a copy of the current info. The two
        // flags are changed separately, so nothing here clears one when the other is set.
        RoleSelection(
            isDependentSelected = state.accountIndividualsUI.isDependent == true,
            isAuthorizedSelected = state.accountIndividualsUI.isAuthorizedUser == true,
            onDependentChange = {
                if (it) onAction(DependentsAction.RemoveDependent(AccountTypes.RemovalPolicy.REMOVE_DEPENDENT))
                else onAction(DependentsAction.SetDependentInfo(state.accountIndividualsUI.copy(isDependent = true)))
            },
            onAuthorizedChange = {
                if (it) onAction(DependentsAction.RemoveDependent(AccountTypes.RemovalPolicy.REMOVE_AUTHORIZED))
                else onAction(DependentsAction.SetDependentInfo(state.accountIndividualsUI.copy(isAuthorizedUser = true)))
            }
        )

        QualifiedDependentsRow(onAction)
        AdditionalInfoLabel(state.accountIndividualsUI)
        // Each of these sections checks its own condition and renders nothing when that condition
        // is off.
        TaxEligibleCheckbox(state, onAction)
        GenderSection(state, onAction)
        AuthorizedUserSection(state, onAction)
        EditNote()
        SaveButton(state.accountIndividualsUI, onAction)
        // The dialog sits inside the Column and appears only while removeConfirmationDialogType is
        // anything other than NONE.
        RemoveConfirmationDialog(state, onAction)
    }
}

/**
 * The four fields are emitted straight into the caller's layout with no wrapper, so they stack
 * vertically only because they are called inside DependentInfoContent's Column.
 */
@Composable
fun NameFields(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    FirstNameField(state, onAction)

    MiddleNameField(state, onAction)

    LastNameField(state, onAction)

    SuffixField(state, onAction)
}

@Composable
private fun FirstNameField(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    val firstName = state.accountIndividualsUI.firstName
    // The required-field label comes from inserting the first_name string into the
    // text_with_trailing_asterisk format.
    val requiredAsterisk = String.format(
        stringResource(R.string.text_with_trailing_asterisk),
        stringResource(R.string.first_name)
    )
    // The empty-field error text is built only when showFirstNameErrorMessage is set. Otherwise
    // the decoded constant is passed as errorMessage instead.
    val firstNameErr = if (state.showFirstNameErrorMessage) {
        String.format(
            stringResource(R.string.field_empty_error_message),
            stringResource(R.string.first_name)
        )
    } else StringDecoder.decode("YNMo4")

    // Each keystroke sends SetFirstName, and the field shows only the value that comes back in
    // state.
    ValidatedTextField(
        TextFieldParams(
            inputValue = firstName,
            labelText = requiredAsterisk,
            errorMessage = firstNameErr,
            onTextChanged = { onAction(DependentsAction.SetFirstName(it)) }
        )
    )
}

@Composable
private fun MiddleNameField(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    // No errorMessage is passed, so this optional field gets the TextFieldParams default and never
    // shows a validation error from here.
    ValidatedTextField(
        TextFieldParams(
            inputValue = state.accountIndividualsUI.middleName,
            labelText = stringResource(R.string.middle_name_optional),
            onTextChanged = { onAction(DependentsAction.SetMiddleName(it)) }
        )
    )
}

@Composable
private fun LastNameField(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    val lastName = state.accountIndividualsUI.lastName
    val requiredAsterisk = String.format(
        stringResource(R.string.text_with_trailing_asterisk),
        stringResource(R.string.last_name)
    )
    // This uses the same pattern as the first name, keyed on showLastNameErrorMessage and the
    // last_name string.
    val lastNameErr = if (state.showLastNameErrorMessage) {
        String.format(
            stringResource(R.string.field_empty_error_message),
            stringResource(R.string.last_name)
        )
    } else StringDecoder.decode("YNM6M")

    ValidatedTextField(
        TextFieldParams(
            inputValue = lastName,
            labelText = requiredAsterisk,
            errorMessage = lastNameErr,
            onTextChanged = { onAction(DependentsAction.SetLastName(it)) }
        )
    )
}

/**
 * Both selection flags default to false, so a caller that omits them shows both boxes unchecked.
 */
@Composable
fun RoleSelection(
    isDependentSelected: Boolean = false,
    isAuthorizedSelected: Boolean = false,
    onDependentChange: (Boolean) -> Unit,
    onAuthorizedChange: (Boolean) -> Unit
) {
    Text(
        text = stringResource(R.string.dependents_info_add_individual_as_asterisk),
        modifier = Modifier.Companion.padding(top = Dimens.standard),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )

    // One checkbox row is drawn for each RoleType entry, in declaration order.
    AccountTypes.RoleType.entries.forEach { roleType ->
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(start = Dimens.standard, top = Dimens.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only INDIVIDUAL_ROLE_DEPENDENT reads the dependent flag. Every other entry shares
            // the authorized flag and callback.
            val isChecked = when (roleType) {
                AccountTypes.RoleType.INDIVIDUAL_ROLE_DEPENDENT -> isDependentSelected
                else -> isAuthorizedSelected // AUTHORIZED
            }
            // onCheckedChange ignores the value the checkbox offers and passes the prior selection
            // flag instead. For example, tapping a checked dependent box calls
            // onDependentChange(true), which the caller treats as a removal request.
            CheckboxRow(
                text = roleType.type,
                checked = isChecked,
                onCheckedChange = {
                    when (roleType) {
                        AccountTypes.RoleType.INDIVIDUAL_ROLE_DEPENDENT -> onDependentChange(
                            isDependentSelected
                        )

                        else -> onAuthorizedChange(
                            isAuthorizedSelected
                        ) // AUTHORIZED
                    }
                },
            )
        }
    }
}

@Composable
fun QualifiedDependentsRow(onAction: (DependentsAction) -> Unit) {
    HeightSpacer(Dimens.standard)
    val qualifiedDependentsText = stringResource(R.string.dependent_info_qualified_dependents_label)
    // The decoded string is the emphasized part of the label. Tapping the label sends
    // ShowHipaaInfo and does not change any state here.
    val boldLabel = StringDecoder.decode("YNM6P")

    ActionLabel(
        prefix = qualifiedDependentsText,
        text = boldLabel,
        onClick = { onAction(DependentsAction.ShowHipaaInfo) }
    )
}

@Composable
private fun AdditionalInfoLabel(dependentInfo: DependentInfo?) {
    // The label appears when either role flag is true. A null DependentInfo hides it.
    if (dependentInfo?.isAuthorizedUser == true || dependentInfo?.isDependent == true) {
        Text(
            text = stringResource(R.string.dependent_info_additional_needed_info_label),
            modifier = Modifier.Companion.padding(top = Dimens.standard),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
fun TaxEligibleCheckbox(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    // The checkbox and the spacer above it render only when showIsTaxEligibleOption is true.
    if (state.showIsTaxEligibleOption) {
        HeightSpacer(Dimens.medium)
        // The new value comes from negating the stored isTaxEligible rather than from the checkbox
        // callback, so the box always flips relative to state. For example, stored false sends
        // SetTaxEligible(true).
        CheckboxRow(
            text = stringResource(
                R.string.tax_eligible
            ),
            checked = state.accountIndividualsUI.isTaxEligible
        ) { onAction(DependentsAction.SetTaxEligible(!state.accountIndividualsUI.isTaxEligible)) }
    }
}

@Composable
fun GenderSection(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    // Gender choices render only when isDependent is exactly true. Null or false hides the
    // selector.
    if (state.accountIndividualsUI.isDependent == true) {
        GenderSelector(
            selected = state.accountIndividualsUI.gender
        ) { onAction(DependentsAction.SetGenderType(it)) }
    }
}

@Composable
private fun SuffixField(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    // Like the middle name, the suffix is optional and passes no error message.
    ValidatedTextField(
        TextFieldParams(
            inputValue = state.accountIndividualsUI.suffix,
            labelText = stringResource(R.string.suffix_optional),
            onTextChanged = { onAction(DependentsAction.SetSuffix(it)) }
        )
    )
}

@Composable
private fun EditNote() {
    // Filling the width lets the note text wrap across the whole form rather than sizing to its
    // content.
    Text(
        text = stringResource(R.string.dependent_info_edit_note),
        modifier = Modifier.Companion
            .fillMaxWidth()
            .padding(top = Dimens.standard),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium
    )
}

@Composable
fun SaveButton(
    dependentInfo: DependentInfo,
    onAction: (DependentsAction) -> Unit
) {
    // The button is enabled only when validateMember returns VALIDATED_PASSED, and any other
    // result disables it. A tap sends the DependentInfo as it was when rendered, wrapped in
    // SetDependentInfoUi.
    LabeledButton(
        modifier = Modifier.Companion
            .padding(top = Dimens.large)
            .fillMaxWidth(1f)
            .height(Dimens.buttonHeight),
        text = stringResource(R.string.save),
        enabled = MemberUtils.validateMember(
            dependentInfo
        ) == AccountTypes.ValidationResult.VALIDATED_PASSED
    ) { onAction(DependentsAction.SetDependentInfoUi(dependentInfo)) }
}

@Composable
fun AccessLevelOptions(state: DependentsUiState, onAction: (DependentInfo) -> Unit) {
    Text(
        text = stringResource(R.string.dependents_info_authorized_individual_access_asterisk),
        modifier = Modifier.Companion.padding(top = Dimens.standard),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )

    // Each AccessLevel entry becomes a radio row, with its display text resolved through
    // MemberUtils.accessLevelLabel and the current Resources.
    AccountTypes.AccessLevel.entries.forEach { access ->
        val accessLevelType = access.accessLevelType
        val accessLevelName = MemberUtils.accessLevelLabel(accessLevelType, LocalContext.current.resources)

        // Tapping the row and tapping the radio both send the same copy with accessLevel set to
        // the label, so either target selects the option.
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(start = Dimens.standard, top = Dimens.small)
                .clickable(
                    onClick = { onAction(state.accountIndividualsUI.copy(accessLevel = accessLevelName)) }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A row shows as selected only when the stored accessLevel equals the resolved label
            // text. A stored value in any other form leaves every row unselected.
            RadioOption(
                text = accessLevelName,
                selected = state.accountIndividualsUI.accessLevel == accessLevelName,
            ) { onAction(state.accountIndividualsUI.copy(accessLevel = accessLevelName)) }
        }
    }
}

@Composable
fun AuthorizedUserSection(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    if (state.accountIndividualsUI.isAuthorizedUser == true) {
        // AccessLevelOptions returns a whole copied DependentInfo, but only its accessLevel is
        // forwarded as SetAccessLevel. The decoded constant is used as the fallback when that
        // value is absent.
        AccessLevelOptions(state) { dependentData ->
            val currentLevel = dependentData?.accessLevel ?: StringDecoder.decode("YNMoq")
            onAction(DependentsAction.SetAccessLevel(currentLevel))
        }
    }
}

@Composable
private fun BirthDateField(
    dateOfBirth: String,
    onAction: (DependentsAction) -> Unit,
) {
    // The stored date string is shown as is, and each change event from the picker is sent
    // unchanged as SetDateOfBirth.
    DatePickerUi(
        datePickerData = DateFieldState(
            labelText = stringResource(R.string.birth_date_asterisk),
            dateValue = dateOfBirth,
        ),
        onDateChange = { event ->
            onAction(DependentsAction.SetDateOfBirth(event))
        }
    )
}

@Composable
private fun RelationshipSelector(selected: String?, onSelect: (String) -> Unit) {
    Text(
        text = stringResource(R.string.relationship_asterisk),
        modifier = Modifier.padding(top = Dimens.standard),
        style = MaterialTheme.typography.bodySmall
    )

    // RELATIONSHIP_TRUST is skipped, so it is never offered here. A row is selected when its type
    // string equals selected, so a null selection leaves every row unselected.
    AccountTypes.RelationshipType.entries.forEach { relationship ->
        if (relationship == AccountTypes.RelationshipType.RELATIONSHIP_TRUST) return@forEach
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = Dimens.standard, top = Dimens.small)
                .clickable { onSelect(relationship.type) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The radio and the clickable row both call onSelect with the same type, so either tap
            // selects it.
            RadioOption(
                text = relationship.type,
                selected = relationship.type == selected,
                onClick = { onSelect(relationship.type) }
            )
        }
    }
}

@Composable
private fun RemoveConfirmationDialog(
    state: DependentsUiState,
    onAction: (DependentsAction) -> Unit
) {
    // removeDependentDialog is composed only while a removal policy other than NONE is pending in
    // state.
    if (state.removeConfirmationDialogType != AccountTypes.RemovalPolicy.NONE) {
        removeDependentDialog(state, onAction)
    }
}

@Preview(showBackground = true)
@Composable
fun Preview() {
    // The preview wraps an empty body in the app theme, so none of the form above appears in it.
    AppTheme.ThemedContent {}
}
