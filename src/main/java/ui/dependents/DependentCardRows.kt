package ui.dependents

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

// The rows of a dependent's card that its constraint-layout content (ConstraintLayoutContent,
// HelpersChangedContent) places around the vertical divider: the name on top, gender and
// relationship left of the divider, birth date and access level right of it.

/** The events the card sends: the dependents screen's own. */
typealias AddDependentEvent = DependentsUiModels.DependentsAction

/** The dependent's full name across the top; tapping it opens the dependent's form. */
@Composable
internal fun AccountInfo(
    memberInfo: DependentsUiModels.DependentInfo,
    onEvent: (AddDependentEvent) -> Unit,
    scope: ConstraintLayoutScope,
    ref: ConstrainedLayoutReference
) {
    with(scope) {
        Text(
            text = memberInfo.fullName,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier
                .constrainAs(ref) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .clickable { onEvent(DependentsUiModels.DependentsAction.EditDependentInfo(memberInfo)) }
        )
    }
}

/** Gender ([gender], level with the divider's top) and relationship ([relationship], below it). */
@Composable
internal fun Firstname(
    memberInfo: DependentsUiModels.DependentInfo,
    scope: ConstraintLayoutScope,
    gender: ConstrainedLayoutReference,
    divider: ConstrainedLayoutReference,
    relationship: ConstrainedLayoutReference,
    context: Context
) {
    with(scope) {
        CardValue(
            Modifier.constrainAs(gender) {
                start.linkTo(parent.start)
                top.linkTo(divider.top)
            },
            stringResource(R.string.dependents_gender_label),
            memberInfo.gender.genderLabel(context.resources)
        )
        CardValue(
            Modifier.constrainAs(relationship) {
                start.linkTo(parent.start)
                top.linkTo(gender.bottom)
            },
            stringResource(R.string.dependents_relationship_label),
            memberInfo.relationship
        )
    }
}

/** Birth date ([birthDate]) and access level ([accessLevel], its value [accessValue]) right of the divider. */
@Composable
internal fun ContactDetails(
    memberInfo: DependentsUiModels.DependentInfo,
    scope: ConstraintLayoutScope,
    birthDate: ConstrainedLayoutReference,
    accessLevel: ConstrainedLayoutReference,
    divider: ConstrainedLayoutReference,
    accessValue: ConstrainedLayoutReference
) {
    with(scope) {
        CardValue(
            Modifier.constrainAs(birthDate) {
                start.linkTo(divider.end)
                top.linkTo(divider.top)
            },
            stringResource(R.string.birth_date),
            memberInfo.dateOfBirth
        )
        Text(
            text = stringResource(R.string.dependents_info_access_levels_title),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier
                .constrainAs(accessLevel) {
                    start.linkTo(divider.end)
                    top.linkTo(birthDate.bottom)
                }
                .padding(start = Dimens.standard, top = Dimens.small)
        )
        Text(
            text = memberInfo.accessLevel,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier
                .constrainAs(accessValue) {
                    start.linkTo(divider.end)
                    top.linkTo(accessLevel.bottom)
                }
                .padding(start = Dimens.standard)
        )
    }
}

/** The card's rows inside AccountInfo.kt's ConstraintLayout, which tracks the helpers itself. */
@Composable
internal fun ConstraintLayoutScope.HelpersChangedContent(
    memberInfo: DependentsUiModels.DependentInfo,
    onEvent: (AddDependentEvent) -> Unit,
    context: Context
) = HelpersChangedContent(remember { mutableStateOf(Unit) }, this, {}, memberInfo, onEvent, context).invoke()

/** A caption over its value (AccountInfoKt's dependent rows). */
@Composable
internal fun labeledValue(modifier: Modifier, label: String, value: String) = CardValue(modifier, label, value)

@Composable
private fun CardValue(modifier: Modifier, label: String, value: String) {
    Column(modifier = modifier.padding(start = Dimens.standard, top = Dimens.small)) {
        Text(text = label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(text = value, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
    }
}
