/*
 * Shows a screen where the user picks a beneficiary status from a fixed list of radio options. It
 * draws everything from the given state and reports every user action through onEvent. It keeps no
 * state of its own. A loading flag adds a dialog over the content, and an error shows as a banner
 * above the Next button. Next only sends Continue once a designation other than NOTSET is in the
 * state.
 */
package ixvora.n739h8.nZDmA2.ui.beneficiary

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.DesignationType
import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract as BeneficiaryContract
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens

@Composable
fun BeneficiaryScreen(
    state: State<BeneficiaryContract.State>,
    onEvent: (BeneficiaryContract.Event) -> Unit
) {
    // The system back gesture and the top bar's back arrow send the same Back event, so whoever
    // handles onEvent treats both paths identically.
    BackHandler {
        onEvent(BeneficiaryContract.Event.Back)
    }
    val value = state.value
    // The dialog is drawn alongside the column rather than in place of it, so the options stay
    // composed underneath while loading.
    if (value.isLoading) {
        NavDialog()
    }
    Column(modifier = Modifier
        .padding(Dimens.large)
        .fillMaxSize()) {
        TopBar(
            title = stringResource(R.string.beneficiaries),
            onBackClick = { onEvent(BeneficiaryContract.Event.Back) },
        )
        SectionHeader(
            title = stringResource(R.string.select_beneficiary_status)
        )
        // weight(1f) gives the scrolling options all the height left over by the header, error
        // banner and button, which keeps Next at the bottom however long the list grows.
        Column (modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState())) {
            StatusOptions(
                state = value,
                onEvent = onEvent
            )
        }
        ErrorMessage(
            error = value.error
        )
        HeightSpacer(Dimens.small)
        NextButton(value.statusDesignation, onEvent)
    }
}

@Composable
private fun StatusOptions(
    state: BeneficiaryContract.State,
    onEvent: (BeneficiaryContract.Event) -> Unit
) {
    // This order is the order in which the radio rows appear on screen.
    val designations = listOf(
        DesignationType.SINGLE,
        DesignationType.MARRIEDSPOUSEISPRIMARY,
        DesignationType.MARRIEDOTHERTHANSPOUSE
    )
    // Body text per designation, indexed by DesignationType.value; index 0 has no body
    val bodies = listOf(
        0,
        R.string.beneficiary_status_single_body,
        R.string.beneficiary_status_married_spouse_is_primary_body,
        R.string.beneficiary_status_married_spouse_is_not_primary_body
    )
    Text(
        text = stringResource(R.string.please_select_beneficiary_status),
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(Dimens.small)
    Column(modifier = Modifier) {
        // Tapping the row or the radio itself sends the same DesignationSelected event. The
        // selection shown only changes once the caller passes back a state with the new
        // statusDesignation.
        designations.forEach { designation ->
            val selected = state.statusDesignation == designation
            Row(
                Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = selected,
                        onClick = { onEvent(BeneficiaryContract.Event.DesignationSelected(designation)) }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                RadioOption(
                    text = stringResource(bodies[designation.value]),
                    selected = state.statusDesignation == designation,
                    onClick = { onEvent(BeneficiaryContract.Event.DesignationSelected(designation)) }
                )
            }
            HeightSpacer(Dimens.standard)
        }
    }
}

@Composable
private fun ErrorMessage(error: BeneficiaryContract.Error?) {
    // A null error renders nothing, and GENERIC_ERROR is the only case that draws a banner.
    error?.let {
        when (error) {
            BeneficiaryContract.Error.GENERIC_ERROR ->
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.unexpected_error_message))
                )
        }
    }
}

@Composable
private fun NextButton(designation: DesignationType, onEvent: (BeneficiaryContract.Event) -> Unit) {
    HeightSpacer(Dimens.standard)
    // The button stays disabled while the designation is NOTSET, so Continue can only be sent
    // after one of the options has been chosen.
    LabeledButton(
        text = stringResource(R.string.next),
        enabled = designation != DesignationType.NOTSET,
        onClick = { onEvent(BeneficiaryContract.Event.Continue) }
    )
}
