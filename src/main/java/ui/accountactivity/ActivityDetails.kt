/*
 * Renders a detail screen for one account-activity entry from a ScreenContract.State2 snapshot,
 * choosing its labels by titleType. ActivityDetailsScreen routes both the system back gesture and
 * the top bar's back button to the same OnBackPressed event. It then lays out a top bar, a section
 * header and SummaryHeader. SummaryHeader only reads fields of the same item and sends no events.
 */
package ui.accountactivity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

@Composable
fun ActivityDetailsScreen(
    state: State<ScreenContract.State2>,
    onEvent: (ScreenContract.Event) -> Unit,
) {
    // Reading state.value here subscribes this composable to the State, so a new State2 value
    // recomposes the screen.
    val item = state.value

    // Intercepts the system back gesture so it sends the same OnBackPressed event as the top bar
    // arrow instead of the default back handling.
    BackHandler { onEvent(ScreenContract.Event.OnBackPressed) }

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both conditions must hold: a CONTRIBUTION entry whose isFromContributions is false still
        // gets the account activity title.
        val topBarTitle = if (
            item.titleType == ScreenContract.TitleType.CONTRIBUTION &&
                item.isFromContributions
        ) {
            stringResource(R.string.contribution_history)
        } else {
            stringResource(R.string.account_activity)
        }

        TopBar(
            title = topBarTitle,
            onBackClick = { onEvent(ScreenContract.Event.OnBackPressed) },
        )

        // Any titleType without its own branch falls back to the generic activity details string.
        val headerTitle = when (item.titleType) {
            ScreenContract.TitleType.CONTRIBUTION ->
                stringResource(R.string.contribution_details)
            ScreenContract.TitleType.INVESTMENT ->
                stringResource(R.string.investment_details)
            ScreenContract.TitleType.INTEREST ->
                stringResource(R.string.interest_details)
            ScreenContract.TitleType.FEE ->
                stringResource(R.string.fee_details)
            ScreenContract.TitleType.TRANSACTION ->
                stringResource(R.string.accounts_activity_transaction_details_title)
            else -> stringResource(R.string.activity_details)
        }

        SectionHeader(title = headerTitle)

        SummaryHeader(item)
    }
}

@Composable
fun SummaryHeader(item: ScreenContract.State2) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = item.amount,
            style = MaterialTheme.typography.displayMedium,
            color = MaterialTheme.colorScheme.onSurface,
        )

        // TRANSACTION entries show a fixed settlement notice instead of item.description, so their
        // description is never displayed.
        Text(
            text = if (item.titleType == ScreenContract.TitleType.TRANSACTION) {
                stringResource(R.string.additional_details_available_once_transaction_settles)
            } else {
                item.description
            },
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )

        // Only contributions show a tax-year line, and the resource string serves as a format
        // pattern filled with item.year.
        if (item.titleType == ScreenContract.TitleType.CONTRIBUTION) {
            Text(
                text = stringResource(R.string.tax_year_label).format(item.year),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        // The date is displayed exactly as the string held in state, with no formatting applied
        // here.
        Text(
            text = item.date,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
