/*
 * Draws the review screen for a one-time contribution from a ContributionState and reports user
 * choices through an onAction callback instead of changing any state itself. ContributionScreen
 * reads the state once per recomposition and passes it only to ContributionDetails.
 * ContributionDetails picks warning and error banners from the state's flags and shows the amount,
 * tax year and account. The other sections are fixed text, except HsaSection, which forwards its
 * link tap. An inner scrolling column keeps the top bar and section header in place, and a loading
 * dialog sits over everything while isLoading is true.
 */
package ixvora.n739h8.nZDmA2.ui.contribution

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionContracts.ContributionState
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionContracts.ScreenAction
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.components.ActionLabel
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer

import runtime.strings.StringDecoder

@Composable
fun ContributionScreen(
    state: State<ContributionState>,
    onAction: (ScreenAction) -> Unit
) {
    // Reading value here subscribes this composable to the State, so each new ContributionState
    // redraws the whole screen.
    val screenState = state.value
    // System back sends the same ConfirmAction as the top bar's back arrow, so both exits reach
    // the caller through one action.
    BackHandler { onAction(ScreenAction.ConfirmAction) }

    Column(
        modifier = Modifier.padding(Dimens.large).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = stringResource(R.string.contributions), onBackClick = { onAction(ScreenAction.ConfirmAction) })
        SectionHeader(title = stringResource(R.string.review_your_contribution))
        // weight(1f) gives this column only the height left after the top bar and header, and that
        // bounded height is what lets verticalScroll scroll it while those two stay fixed.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ContributionDetails(screenState)
            DepositAuthorization()
            HsaSection(onAction)
            HsaMemberGuide()
            HeightSpacer(Dimens.large)

            val warningMessage = stringResource(R.string.the_funds_you_are_contributing_may_not_be_available)
            Banner(
                iconType = IconType.WARN,
                message = AnnotatedString(warningMessage)
            )
            HeightSpacer(Dimens.standard)
            // The button sends ScreenAction.CancelAction to the caller, which is a different
            // action from the ConfirmAction sent by both back paths.
            LabeledButton(
                text = stringResource(R.string.make_contribution),
                onClick = { onAction(ScreenAction.CancelAction) }
            )
            HeightSpacer(Dimens.standard)
        }
    }
    // Placed after the outer Column so the dialog is composed on top of the content. It shows
    // while isLoading is true and is gone on the next state where the flag is false.
    if (screenState.isLoading) NavDialog()
}

@Composable
private fun HsaSection(onAction: (ScreenAction) -> Unit) {
    HeightSpacer(Dimens.small)
    Text(
        text = stringResource(R.string.see_hsa_member_guide),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.small)
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.outlineVariant
    )
    HeightSpacer(Dimens.standard)
    // Tapping the label sends DismissAction. The prefix is a decoded string drawn before the label
    // text.
    ActionLabel(
        text = stringResource(R.string.your_hsa),
        prefix = StringDecoder.decode("YNQD"),
        onClick = { onAction(ScreenAction.DismissAction) }
    )
    HeightSpacer(Dimens.large)
}

@Composable
fun HsaMemberGuide() {
    Text(
        text = stringResource(R.string.see_hsa_member_guide),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    // Each of the three rows pairs a bullet resource with a responsibility text, always in the
    // order 1 to 3.
    BulletRow(stringResource(R.string.bullet_1), stringResource(R.string.contribution_responsibility_1))
    BulletRow(stringResource(R.string.bullet_2), stringResource(R.string.contribution_responsibility_2))
    BulletRow(stringResource(R.string.bullet_3), stringResource(R.string.contribution_responsibility_3))
    HeightSpacer(Dimens.small)
}

@Composable
fun BulletRow(bullet: String, text: String) {
    // The spacer comes before the row, so rows in a run are separated by Dimens.small and the
    // first row is also set apart from the text above it.
    HeightSpacer(Dimens.small)
    // Top alignment keeps the bullet level with the first line when the text wraps.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(
            text = bullet,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        WidthSpacer(Dimens.xxSmall)
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun ContributionDetails(screenState: ContributionState) {
    // One decoded pattern is the format for both the max amount and the contribution amount below.
    val formattedCurrency = StringDecoder.decode("YNQB")
    // Banner for max contribution warning
    if (screenState.showContributionExceedsMaxWarning) {
        // The resource string is itself a format pattern. Its argument is the max amount already
        // formatted with the decoded pattern, so the text is formatted in two steps.
        val maxAmountMessage = stringResource(R.string.this_contribution_will_exceed_max_warning)
            .format(formattedCurrency.format(screenState.contribution?.maxAmount))
        Banner(
            iconType = IconType.WARN,
            message = AnnotatedString(maxAmountMessage),
        )
        HeightSpacer(Dimens.standard)
    }
    // Banner for service error
    if (screenState.showServiceError) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
        )
        HeightSpacer(Dimens.standard)
    }
    // Contribution amount and year
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Both entries use weight(1f), so they split the row into equal halves whatever their text
        // lengths.
        LabeledValue(
            label = stringResource(R.string.contribution_amount),
            value = String.format(
                stringResource(R.string.amount_with_dollar_sign),
                formattedCurrency.format(screenState.contribution?.amount)
            ),
            modifier = Modifier.weight(1f)
        )
        // When contribution is null, the safe call yields null and toString() turns it into the
        // literal text null.
        LabeledValue(
            label = stringResource(R.string.contribution_tax_year),
            value = screenState.contribution?.taxYear.toString(),
            modifier = Modifier.weight(1f)
        )
    }
    HeightSpacer(Dimens.standard)
    // A missing contribution or a null accountName falls back to a separate decoded string.
    LabeledValue(
        label = stringResource(R.string.external_account_for_contribution),
        value = screenState.contribution?.accountName ?: StringDecoder.decode("YNQk")
    )
    HeightSpacer(Dimens.standard)
}

@Composable
private fun DepositAuthorization() {
    Text(
        text = stringResource(R.string.i_authorize_one_time_contribution_deposit),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
}

@Composable
fun LabeledValue(label: String, value: String, modifier: Modifier = Modifier) {
    // The caller's modifier is applied to this Column, which is how the weighted entries in
    // ContributionDetails share the row width.
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun ContributionPreview() {
    AppTheme {
    }
}
