package app.investments.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.investments.content.AdvisorEnrollmentContract.LevelSection
import app.investments.content.AdvisorEnrollmentContract.NavState
import app.investments.content.AdvisorEnrollmentContract.NavViewEvent
import app.ui.components.CheckboxRow
import app.ui.components.HeightSpacer
import app.ui.components.MessageCard
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.theme.Dimens
import enrollment.ui.dialogs.ExitEnrollmentDialog
import ixvora.n739h8.nZDmA2.R

/**
 * The managed-advisor enrolment's review step, drawn by its host from the view model's state: the
 * choices of the earlier steps, each with an edit link back to its step, the monthly advisory
 * fee, the disclosures, the agreement and its acknowledgement, and the enrol button, which is
 * enabled once the agreement is acknowledged.
 */
@Composable
fun AdvisorEnrollmentContent(viewState: State<NavState>, onEvent: (NavViewEvent) -> Unit) {
    val state = viewState.value
    val scrollState = rememberScrollState()
    // The agreement counts as read once the member has scrolled to the end of the page.
    LaunchedEffect(scrollState.value, scrollState.maxValue) {
        // A maxValue of 0 means the page fits without scrolling, so it counts as read at once. The
        // effect reruns whenever the position or the extent changes, so ScrolledToBottom can be
        // sent many times while the member stays at the end.
        if (scrollState.maxValue == 0 || scrollState.value >= scrollState.maxValue) {
            onEvent(NavViewEvent.ScrolledToBottom)
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // The close button sends ContinueClicked. The view model takes that as the request to
        // leave and shows the exit dialog.
        TopBar(
            modifier = Modifier.padding(Dimens.standard),
            title = stringResource(R.string.advisor),
            onBackClick = { onEvent(NavViewEvent.NavigateBack) },
            onExitClick = { onEvent(NavViewEvent.ContinueClicked) }
        )
        // weight(1f) gives the scrolling part the space between the top bar and the enrol card.
        // This keeps the card at the bottom outside the scroll, and it is why the scroll can reach
        // its end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
                .verticalScroll(scrollState)
        ) {
            // An error adds a title and a retry above the summary. The rest of the page still
            // draws from whatever the state holds.
            if (state.hasError) {
                Text(
                    text = stringResource(R.string.portfolio_strategy_error_title),
                    style = MaterialTheme.typography.titleMedium
                )
                TextButton(onClick = { onEvent(NavViewEvent.RetryClicked) }) {
                    Text(stringResource(R.string.try_again))
                }
            }
            // There is one row per earlier step, in the order the state lists them. An empty list
            // draws no rows.
            state.enrollmentSummary.rows.forEach { row ->
                SummaryRow(
                    title = stringResource(sectionTitle(row.section)),
                    text = row.text,
                    onEdit = { onEvent(editEvent(row.section)) }
                )
            }
            HeightSpacer(Dimens.standard)
            Text(
                text = stringResource(R.string.monthly_fee),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Text(text = state.advisoryFeeText, style = MaterialTheme.typography.bodyLarge)
            HeightSpacer(Dimens.standard)
            Text(
                text = stringResource(R.string.disclosures),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            // Each disclosure's file name is a link. The whole Disclosure goes to the view model,
            // which opens it.
            state.disclosures.forEach { disclosure ->
                Text(
                    text = disclosure.fileName,
                    modifier = Modifier
                        .padding(vertical = Dimens.small)
                        .clickable { onEvent(NavViewEvent.OpenDisclosure(disclosure)) },
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            HeightSpacer(Dimens.standard)
            Text(
                text = stringResource(R.string.agreement),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Text(text = state.agreementText, style = MaterialTheme.typography.bodyMedium)
            // The checkbox sends the opposite of the acknowledged value drawn, so the view model
            // holds the single source of the checked state.
            CheckboxRow(
                text = stringResource(R.string.by_tapping_the_button_below_agreement),
                checked = state.acknowledged
            ) { onEvent(NavViewEvent.AcknowledgeChanged(!state.acknowledged)) }
        }
        // The enrol button is enabled only while acknowledged. It sends EditSummary, the view
        // model's name for saving.
        MessageCard(stringResource(R.string.enroll_in_advisor), state.acknowledged) {
            onEvent(NavViewEvent.EditSummary)
        }
    }
    // The loading dialog is drawn after the page, so it covers the page.
    if (state.isLoading) NavDialog()
    // The dialog's confirm keeps the member enrolling, its dismiss leaves the enrolment.
    if (state.showExitDialog) {
        ExitEnrollmentDialog(
            onConfirm = { onEvent(NavViewEvent.ExitConfirmed) },
            onDismiss = { onEvent(NavViewEvent.AcknowledgeClicked) }
        )
    }
}

@Composable
private fun SummaryRow(title: String, text: String, onEdit: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = Dimens.small)) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            Text(text = text, style = MaterialTheme.typography.bodyLarge)
        }
        TextButton(onClick = onEdit) { Text(stringResource(R.string.edit)) }
    }
}

/**
 * The when is exhaustive, so a new LevelSection does not compile until it has a title.
 */
private fun sectionTitle(section: LevelSection) = when (section) {
    LevelSection.RISC_PROFILE -> R.string.portfolio_strategy
    LevelSection.SERVICE_LEVEL -> R.string.service_level
    LevelSection.CACHE_ALLOCATION -> R.string.cash_replenish
    LevelSection.WORK_FOR_GOVERNMENT -> R.string.advisor_work_for_government_title
}

/**
 * The when is exhaustive, so a new LevelSection does not compile until it has an edit event.
 */
private fun editEvent(section: LevelSection) = when (section) {
    LevelSection.RISC_PROFILE -> NavViewEvent.EditStrategy
    LevelSection.SERVICE_LEVEL -> NavViewEvent.EditServiceLevel
    LevelSection.CACHE_ALLOCATION -> NavViewEvent.EditCashBalance
    LevelSection.WORK_FOR_GOVERNMENT -> NavViewEvent.EditAffiliation
}
