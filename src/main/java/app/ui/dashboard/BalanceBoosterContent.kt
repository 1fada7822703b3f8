package app.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.ui.common.TextFormatter
import app.ui.components.ContributionCard
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

/**
 * The balance booster: the available balance, what the booster makes available (the year's
 * contributions plus what is available to accelerate) with how much of the boost taken has been
 * recouped, the contributions bar when it is shown, and each account with its balance.
 */
@Composable
fun BalanceBoosterContent(state: BalanceBoosterModels.AccountsState) {
    Column(modifier = Modifier.fillMaxSize().padding(Dimens.large)) {
        BoosterAmountRow(stringResource(StringRes.available_balance), state.balance)
        // The booster's three rows and its progress bar appear only when the member has a balance
        // booster.
        if (state.hasBalanceBooster) {
            HeightSpacer(Dimens.standard)
            BoosterAmountRow(stringResource(StringRes.balance_booster_available), state.balanceBoosterTotalAvailable)
            BoosterAmountRow(stringResource(StringRes.available_to_accelerate), state.availableToAccelerate)
            val recoup = state.acceleratedContributions
            // When the amount to recoup is unknown it counts as zero, so the bar stays empty.
            val toRecoup = recoup.amountToRecoup ?: 0.0
            // With nothing to recoup the bar stays empty instead of dividing by zero.
            val recouped = if (toRecoup == 0.0) 0f else ((recoup.totalRecouped ?: 0.0) / toRecoup).toFloat()
            HeightSpacer(Dimens.small)
            // The fraction recouped fills the bar. For example, 250 recouped of 1,000 to recoup
            // gives 0.25, a quarter of the bar.
            LinearProgressIndicator(progress = { recouped }, modifier = Modifier.fillMaxWidth())
            // When the amount recouped is unknown it shows as 0.
            BoosterAmountRow(stringResource(StringRes.boost_recouped), recoup.totalRecouped ?: 0.0)
        }
        if (state.contributionsBarState.shouldShowContributionsBar) {
            HeightSpacer(Dimens.standard)
            ContributionCard(state = state.contributionsBarState)
        }
        HeightSpacer(Dimens.standard)
        Text(text = stringResource(StringRes.accounts), style = MaterialTheme.typography.titleMedium)
        // One row per account, in the list's order. An empty list leaves only the heading.
        state.accounts.forEach { account ->
            BoosterAmountRow(account.accountName, account.balance)
        }
    }
}

/**
 * The label sits at the left and the amount at the right. TextFormatter.formatAmount writes the
 * amount.
 */
@Composable
private fun BoosterAmountRow(label: String, amount: Double) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
        Text(text = TextFormatter.formatAmount(amount), style = MaterialTheme.typography.bodyMedium)
    }
}
