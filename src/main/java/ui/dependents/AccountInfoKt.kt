/*
 * Builds Compose pieces for the dependents screen: a removal-dialog helper, an info dialog, a row
 * of labeled values placed in a caller's ConstraintLayoutScope, and two bordered cards. The
 * removal helper returns a title and also fills the list it is given with bullet strings, so
 * reusing one list across recompositions would repeat bullets. Every way of dismissing the info
 * dialog sends ClearForm through onEvent, and the dialog keeps no visibility state of its own.
 * Card bodies and most dialog slots come from ListScreenPreviews members.
 */
package ui.dependents

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.main.AccountTypes.RemovalPolicy
import app.ui.components.HeightSpacer
import ui.dependents.DependentsUiModels.DependentInfo
import ui.dependents.DependentsUiModels.DependentsAction as DependentsActions
import ui.dependents.DependentsUiModels.DependentsUiState
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import java.util.ArrayList

// Returns the title of the removal dialog and adds the matching bullet points to [list].
@Composable
private fun removeDialogTitle(state: DependentsUiState, list: ArrayList<String>): String {
    // Each listed policy picks both the title and the bullets. Any other value falls to the else
    // branch, which returns a StringDecoder string and adds nothing to the list.
    return when (state.removeConfirmationDialogType) {
        RemovalPolicy.REMOVE_DEPENDENT -> {
            val title = stringResource(StringRes.dependent_info_remove_action_dependent_remove_title)
            list.add(stringResource(StringRes.dependent_info_remove_dialog_dependent_bullet_point_1))
            list.add(stringResource(StringRes.dependent_info_remove_dialog_dependent_bullet_point_2))
            list.add(stringResource(StringRes.dependent_info_remove_dialog_dependent_bullet_point_3))
            title
        }

        RemovalPolicy.REMOVE_AUTHORIZED -> {
            val title = stringResource(StringRes.dependent_info_remove_action_authorized_user_remove_title)
            list.add(stringResource(StringRes.dependent_info_remove_dialog_individual_bullet_point_1))
            title
        }

        // This branch adds the three dependent bullets plus the individual bullet, so the list
        // gains four entries, against three for REMOVE_DEPENDENT and one for REMOVE_AUTHORIZED.
        RemovalPolicy.REMOVE_DESIGNATIONS -> {
            val title = stringResource(StringRes.dependent_info_remove_action_designations_remove_title)
            list.add(stringResource(StringRes.dependent_info_remove_dialog_dependent_bullet_point_1))
            list.add(stringResource(StringRes.dependent_info_remove_dialog_dependent_bullet_point_2))
            list.add(stringResource(StringRes.dependent_info_remove_dialog_dependent_bullet_point_3))
            list.add(stringResource(StringRes.dependent_info_remove_dialog_individual_bullet_point_1))
            title
        }

        else -> StringDecoder.decode("YNMFv")
    }
}

@Composable
private fun infoDialog(
    onEvent: (DependentsActions) -> Unit,
) {

    // Tapping outside the dialog and tapping the close text both send ClearForm, so the caller
    // must stop showing the dialog when that action is handled.
    AlertDialog(
        onDismissRequest = { onEvent(DependentsActions.ClearForm) },
        confirmButton = ListScreenPreviews.lambda_5,
        modifier = Modifier.padding(top = 80.dp, bottom = 80.dp),
        dismissButton = {
            Text(text = stringResource(
                StringRes.close),
                modifier = Modifier.clickable(onClick = { onEvent(DependentsActions.ClearForm) }),
                color = MaterialTheme.colorScheme.surfaceTint)
        },
        title = ListScreenPreviews.lambda_6,
        text = ListScreenPreviews.lambda_7,
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
    )
}

/**
 * The three references must belong to scope. line4 is only read as an anchor here, and its own
 * constraints are set elsewhere.
 */
@Composable
private fun dependentInfoRow(
    e: DependentInfo,
    scope: ConstraintLayoutScope,
    line3: ConstrainedLayoutReference,
    line4: ConstrainedLayoutReference,
    line1: ConstrainedLayoutReference,
    context: Context
) {
    with(scope) {
        // The gender entry takes 36% of the width. Its label is replaced by a decoded string when
        // gender is empty, and its value is replaced when gender contains a decoded substring.
        labeledValue(
            modifier = Modifier
                .fillMaxWidth(0.36f)
                .constrainAs(line3) {
                    start.linkTo(parent.start)
                    top.linkTo(line4.top)
                },
            label = if (e.gender.isEmpty()) StringDecoder.decode("YNM6S") else {
                stringResource(StringRes.dependents_gender_label)
            },
            value = if (e.gender.contains(StringDecoder.decode("YNM62")))
                StringDecoder.decode("YNM6S")
            else {
                // This branch is reached only when gender lacks that substring. The value is then
                // mapped through the context's resources.
                e.gender.genderLabel(context.resources)
            })
        labeledValue(
            modifier = Modifier
                .fillMaxWidth(0.36f)
                .constrainAs(line1) {
                    start.linkTo(parent.start)
                    // Linking to line3's bottom and adding Dimens.small top padding places the
                    // relationship entry directly below the gender entry.
                    top.linkTo(line3.bottom)
                }
                .padding(top = Dimens.small),
            label = stringResource(
                StringRes.dependents_relationship_label
            ),
            value = e.relationship
        )
    }
}


@Composable
fun placeholderCard() {
    // The tertiary hairline border separates this card from secondaryCard, which uses
    // secondaryContainer.
    Card(
        shape = RoundedCornerShape(Dimens.small),
        border = BorderStroke(Dp.Hairline, MaterialTheme.colorScheme.tertiary),
        content = ListScreenPreviews.lambda_8)
    // The spacer sits after the card rather than inside it, so it adds a gap in whatever layout
    // hosts placeholderCard.
    HeightSpacer(Dimens.standard)

}

@Preview
@Composable
fun secondaryCard() {
    // Bottom padding of Dimens.large replaces the trailing spacer that placeholderCard uses.
    Card(
        modifier = Modifier
            .padding(bottom = Dimens.large),
        shape = RoundedCornerShape(Dimens.small),
        border = BorderStroke(Dp.Hairline, MaterialTheme.colorScheme.secondaryContainer),
        content = ListScreenPreviews.lambda_9
    )
}
