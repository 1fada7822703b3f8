/*
 * A stateless composable that draws the dependents screen from a State of DependentsUiState and
 * reports every tap as a DependentsAction through onActionKey. The caller holds the state and
 * applies the actions.
 */
package app.ui.dependents

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.dependents.DependentInfoContent
import ui.dependents.DependentsUiModels.DependentInfo
import ui.dependents.DependentsUiModels.DependentsAction
import ui.dependents.DependentsUiModels.DependentsUiState

/**
 * The member's dependents and authorized users: the list, each row opening its form, a
 * button adding a new one, and the outcome of the last change. While a form is open
 * (isInEditMode) the screen draws the form (DependentInfoContent), and going back leaves it.
 */
@Composable
fun ProfileScreen(
    uiState: State<DependentsUiState>,
    onActionKey: (DependentsAction) -> Unit
) {
    // Reading value here subscribes this composable to the State, so every new state redraws the
    // whole screen.
    val state = uiState.value
    // The loading dialog is drawn in addition to the column, not instead of it, so the content
    // stays under it.
    if (state.isLoading) NavDialog()
    // Back is taken over only in edit mode, where it sends CancelEdit instead of navigating.
    // Outside edit mode, back passes to the next handler.
    BackHandler(enabled = state.isInEditMode) { onActionKey(DependentsAction.CancelEdit) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Dimens.large)
    ) {
        // The success and error banners are independent flags and can show together; both are
        // dismissed through the same DismissInfoDialog action.
        if (state.shouldShowUpdateSuccessInfo) {
            Banner(
                iconType = IconType.SUCCESS,
                message = AnnotatedString(stringResource(R.string.dependent_info_account_details_updated)),
                showDismissIcon = true,
                onDismiss = { onActionKey(DependentsAction.DismissInfoDialog) }
            )
        }
        if (state.shouldShowUpdateErrorInfo) {
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
                showDismissIcon = true,
                onDismiss = { onActionKey(DependentsAction.DismissInfoDialog) }
            )
        }
        if (state.isInEditMode) {
            DependentInfoContent(state, onActionKey)
        } else {
            Text(
                text = stringResource(R.string.dependents_info_dependents_title),
                style = MaterialTheme.typography.headlineMedium
            )
            // An empty list draws no rows and no empty-state text, only the title and the add
            // button.
            state.accountIndividuals.forEach { individual ->
                IndividualRow(individual) { onActionKey(DependentsAction.EditDependentInfo(individual)) }
            }
            // Adding uses the same action as editing, with a DependentInfo built from its
            // defaults.
            LabeledButton(
                modifier = Modifier.padding(top = Dimens.large),
                text = stringResource(R.string.add_individual),
                onClick = { onActionKey(DependentsAction.EditDependentInfo(DependentInfo())) }
            )
        }
    }
}

@Composable
private fun IndividualRow(individual: DependentInfo, onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the whole padded row, not just the text,
    // responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = Dimens.standard)
    ) {
        // fullName and relationship are shown as given, with no fallback for blank values.
        Text(text = individual.fullName, style = MaterialTheme.typography.bodyLarge)
        Text(text = individual.relationship, style = MaterialTheme.typography.labelSmall)
    }
}
