/*
 * Renders two Compose sections of an investment screen: a list of tappable summary cards with
 * captions, and a brokerage balance section. Each card is a FundItemModel built from two decoded
 * strings around a localized title. A tap goes through a small private helper that forwards a
 * fixed AllocationModels.Event to the caller's onEvent, so the caller handles what happens next.
 * What appears depends only on ViewState flags and on whether totalBrokerageBalanceUI is present.
 */
package ui.investments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.text.HtmlCompat
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Emits a full-width column in this order: heading, education card and caption, the optional
 * brokerage offer, a large gap, then the disclosures card.
 */
@Composable
fun InvestmentLinksSection(
    di: AllocationModels.ViewState,
    onEvent: (AllocationModels.Event) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier.padding(start = Dimens.small),
            text = stringResource(R.string.learn_more_about_investments),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // This card and the brokerage offer card pass the same decoded first and third strings, so
        // only the localized title tells them apart.
        val investmentEducationCenterItem = AllocationModels.FundItemModel(
            StringDecoder.decode("YNTib"),
            stringResource(R.string.investment_education_center),
            StringDecoder.decode("YNTiU"),
        )
        SummaryCard(item = investmentEducationCenterItem, onClick = { investmentEducationClicked(onEvent) })

        Text(
            modifier = Modifier.padding(horizontal = Dimens.small),
            text = stringResource(R.string.learn_more_about_hsa_account),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.outline,
        )
        // The offer needs all three flags to agree. With enabled=true, active=false and
        // newlyEnabled=true it stays hidden. When it is hidden, its card and caption are both
        // skipped and the spacer follows the HSA caption directly.
        if (di.isBrokerageFeatureEnabled && di.isBrokerageAccountActive.not() && !di.isBrokerageFeatureNewlyEnabled) {
            val item = AllocationModels.FundItemModel(
                StringDecoder.decode("YNTib"),
                stringResource(R.string.schwab_brokerage_account),
                StringDecoder.decode("YNTiU"),
            )
            SummaryCard(
                item = item,
                onClick = { schwabBrokerageClicked(onEvent) },
            )
            Text(
                modifier = Modifier.padding(horizontal = Dimens.small),
                text = stringResource(R.string.learn_about_the_schwab_brokerage_account_offer),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.outline,
            )
        }

        HeightSpacer(Dimens.large)

        SummaryCard(
            item = AllocationModels.FundItemModel(
                StringDecoder.decode("YNTiA"),
                stringResource(R.string.disclosures),
                StringDecoder.decode("YNTiU"),
            ),
            onClick = { disclosuresClicked(onEvent) },
        )
    }
}

/**
 * Each tap sends exactly one event. Keeping the sends in named helpers leaves every onClick lambda
 * as a single call.
 */
private fun investmentEducationClicked(onEvent: (AllocationModels.Event) -> Unit) {
    onEvent(AllocationModels.Event.InvestmentEducationClicked)
}

private fun schwabBrokerageClicked(onEvent: (AllocationModels.Event) -> Unit) {
    onEvent(AllocationModels.Event.BrokerageEnrollmentClicked)
}

private fun disclosuresClicked(onEvent: (AllocationModels.Event) -> Unit) {
    onEvent(AllocationModels.Event.DisclosuresClicked)
}

@Composable
private fun BrokerageBalanceSection(
    di: AllocationModels.ViewState,
    onEvent: (AllocationModels.Event) -> Unit,
) {
    // The Elvis return exits before anything is drawn, so a null balance shows no card, spacer or
    // fee text at all.
    val data = di.totalBrokerageBalanceUI ?: return
    brokerageCard(
        totalBrokerageBalanceUI = data,
        hasMetThreshold = di.hasMetInvestmentThreshold,
    )
    HeightSpacer(Dimens.large)
    // The three brokerage cards share one decoded third string, which differs from the one used in
    // the links section.
    SummaryCard(
        item = AllocationModels.FundItemModel(
            StringDecoder.decode("YNTVr"),
            stringResource(R.string.transfer_funds),
            StringDecoder.decode("YNTVW"),
        ),
        onClick = { transferFundsClicked(onEvent) },
    )
    SummaryCard(
        item = AllocationModels.FundItemModel(
            StringDecoder.decode("YNTVx"),
            stringResource(R.string.disclosures),
            StringDecoder.decode("YNTVW"),
        ),
        onClick = { brokerageDisclosuresClicked(onEvent) },
    )
    HeightSpacer(Dimens.large)
    SummaryCard(
        item = AllocationModels.FundItemModel(
            StringDecoder.decode("YNTVO"),
            stringResource(R.string.go_to_charles_schwab),
            StringDecoder.decode("YNTVW"),
        ),
        onClick = { goToSchwabClicked(onEvent) },
    )
    HeightSpacer(Dimens.large)
    Text(
        // The fee info arrives as HTML and is rendered as styled text.
        text = with(TextFormatter) {
            // FROM_HTML_MODE_LEGACY turns the HTML into a Spanned, and TextFormatter's
            // toAnnotatedString converts that into Compose styled text.
            toAnnotatedString(HtmlCompat.fromHtml(data.monthlyFeeInfo, HtmlCompat.FROM_HTML_MODE_LEGACY))
        },
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.outline,
    )
    HeightSpacer(Dimens.large)
}

/**
 * These three helpers work like the ones above: each forwards one fixed brokerage event to
 * onEvent.
 */
private fun transferFundsClicked(onEvent: (AllocationModels.Event) -> Unit) {
    onEvent(AllocationModels.Event.TransferFundsClicked)
}

private fun brokerageDisclosuresClicked(onEvent: (AllocationModels.Event) -> Unit) {
    onEvent(AllocationModels.Event.BrokerageDisclosuresClicked)
}

private fun goToSchwabClicked(onEvent: (AllocationModels.Event) -> Unit) {
    onEvent(AllocationModels.Event.GoToSchwabClicked)
}
