package ui.dependents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.main.AccountTypes
import app.ui.components.RadioOption
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.dependents.DependentsUiModels.DependentsAction
import ui.dependents.DependentsUiModels.DependentsUiState

/** The dependent's gender, one radio row for each value the server takes; tapping a row sends its value. */
@Composable
fun GenderSelector(selected: String, onSelect: (String) -> Unit) {
    Text(
        text = stringResource(R.string.dependents_gender_label),
        modifier = Modifier.padding(top = Dimens.standard),
        style = MaterialTheme.typography.bodySmall
    )
    AccountTypes.DependentAction.entries.forEach { gender ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = Dimens.standard, top = Dimens.small)
                .clickable { onSelect(gender.type) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            val label = if (gender == AccountTypes.DependentAction.GENDER_FEMALE) R.string.gender_female else R.string.gender_male
            RadioOption(text = stringResource(label), selected = gender.type == selected, onClick = { onSelect(gender.type) })
        }
    }
}

/** Asks before the pending removal (a role, or the whole individual) is carried out; cancelling clears it. */
@Composable
fun removeDependentDialog(state: DependentsUiState, onAction: (DependentsAction) -> Unit) {
    val title = when (state.removeConfirmationDialogType) {
        AccountTypes.RemovalPolicy.REMOVE_AUTHORIZED -> R.string.dependent_info_remove_action_authorized_user_remove_title
        AccountTypes.RemovalPolicy.REMOVE_DESIGNATIONS -> R.string.dependent_info_remove_action_designations_remove_title
        else -> R.string.dependent_info_remove_action_dependent_remove_title
    }
    AlertDialog(
        onDismissRequest = { onAction(DependentsAction.RemoveDependent()) },
        title = { Text(stringResource(title)) },
        confirmButton = { TextButton(onClick = { onAction(DependentsAction.SaveDependent) }) { Text(stringResource(R.string.remove)) } },
        dismissButton = { TextButton(onClick = { onAction(DependentsAction.RemoveDependent()) }) { Text(stringResource(R.string.cancel)) } }
    )
}
