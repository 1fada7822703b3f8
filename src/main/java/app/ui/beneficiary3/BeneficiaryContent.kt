package app.ui.beneficiary3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.ui.components.Banner
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.TopBar
import app.ui.theme.Dimens
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.BeneficiaryEvent
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.BeneficiaryState
import ixvora.n739h8.nZDmA2.R

/**
 * The designation's state step, which its host `ObserveContextNavEffects` draws from [ContextViewModel] and which
 * stood nowhere in the tree: the state of residence, Next (disabled while the designation is sent), a link that
 * downloads the paper designation form, and the error banner when the designation or the form fails.
 */
@Composable
fun BeneficiaryContent(state: State<BeneficiaryState>, onEvent: (BeneficiaryEvent) -> Unit) {
    val uiState = state.value
    Column(Modifier.fillMaxSize().padding(Dimens.large)) {
        TopBar(title = stringResource(R.string.beneficiaries), onBackClick = { onEvent(BeneficiaryEvent.BackClick) })
        HeightSpacer(Dimens.standard)
        // The banner shows only while showError is true and pushes the fields down instead of
        // overlaying them.
        if (uiState.showError) {
            Banner(iconType = IconType.ERROR_EXCLAMATION_ICON, message = AnnotatedString(stringResource(R.string.unexpected_error_message)))
            HeightSpacer(Dimens.standard)
        }
        ExposedDropdownField(
            FormField(placeholderValueId = R.string.select_a_state, value = uiState.selectedUsaState, label = stringResource(R.string.state_1)),
            menuItems = uiState.availableUsaStates.associateWith { it },
            onMenuItemSelected = { onEvent(BeneficiaryEvent.StateSelected(it)) },
            expanded = uiState.dropdownMenuExpanded,
            onExpandedChange = { onEvent(BeneficiaryEvent.DropdownDismiss) },
        )
        HeightSpacer(Dimens.standard)
        Text(
            text = stringResource(R.string.fill_out_a_form),
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.clickable { onEvent(BeneficiaryEvent.DownloadFormClick) },
        )
        HeightSpacer(Dimens.standard)
        // Next is disabled while isLoading, so a second tap cannot send the designation again
        // while it is in flight.
        LabeledButton(text = stringResource(R.string.next), enabled = !uiState.isLoading, onClick = { onEvent(BeneficiaryEvent.NextClick) })
    }
}
