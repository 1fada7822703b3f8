/*
 * Shows advisor-service details in order: a bold heading, a subtitle, four emphasized notes, a
 * smaller fee line and a button, with spacers between them. Three notes come from string
 * resources. The advisory and administration fee texts come from viewState already formatted. The
 * function adds no layout container of its own, so the calling parent decides how these children
 * are arranged.
 */
package app.ui.accountsummary

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.ui.components.LabeledButton
import app.ui.components.HeightSpacer
import app.ui.components.showReplenishNote
import ui.investments.AllocationModels.ViewState
import app.ui.theme.Dimens

@Composable
fun AdvisorDetails(
	viewState: ViewState,
	onClick: () -> Unit
) {
	HeightSpacer(Dimens.standard)
	Text(
		text = stringResource(id = R.string.investment_more_about_advisor_title),
		style = MaterialTheme.typography.headlineSmall,
		color = MaterialTheme.colorScheme.onSurface,
		fontWeight = FontWeight.Bold
	)
	HeightSpacer(Dimens.standard)
	Text(
		text = stringResource(id = R.string.investment_more_about_advisor_sub_title),
		style = MaterialTheme.typography.bodyLarge,
		color = MaterialTheme.colorScheme.onSurface,
	)
	HeightSpacer(Dimens.standard)
	showReplenishNote(
		note = stringResource(id = R.string.investment_more_about_advisor_personalized_guidance),
		emphasized = true
	)
	HeightSpacer(Dimens.small)
	showReplenishNote(
		note = stringResource(id = R.string.investment_more_about_advisor_automated_management),
		emphasized = true
	)
	HeightSpacer(Dimens.small)
	showReplenishNote(
		note = stringResource(id = R.string.investment_more_about_advisor_interactive_monitoring),
		emphasized = true
	)
	HeightSpacer(Dimens.small)
	// The fourth note shares the emphasized style of the fixed notes, but its text is taken
	// straight from viewState rather than looked up as a resource.
	showReplenishNote(
		note = viewState.monthlyAdvisoryFeeText,
		emphasized = true
	)
	HeightSpacer(Dimens.large)
	// The administration fee is de-emphasized through the smaller body style and the
	// onSurfaceVariant colour.
	Text(
		text = viewState.monthlyAdministrationFeeText,
		style = MaterialTheme.typography.bodySmall,
		color = MaterialTheme.colorScheme.onSurfaceVariant,
	)
	HeightSpacer(Dimens.xLarge)
	LabeledButton(
		text = stringResource(id = R.string.investment_more_about_advisor_button),
		onClick = { onClick() },
	)
}
