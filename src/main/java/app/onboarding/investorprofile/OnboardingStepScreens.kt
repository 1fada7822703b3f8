/*
 * Builds one step of the advisor onboarding flow as a full-screen column: a top bar, a progress
 * bar, a scrollable block with icon, title, subtitle and optional fee details, and a continue card
 * at the bottom. advisorFeeItem turns an AdvisorSection into the AdvisorFeeItem that StepContent
 * renders, fixing that step's text and progress fraction. StepContent keeps no state of its own
 * and reports back, close and continue only through onEvent, so the caller decides what each event
 * does. StepPreview wraps a sample section state in AppTheme for previewing.
 */
package app.onboarding.investorprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import app.ui.components.MessageCard
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.theme.tyrianFontFamily
import ui.advisor.model.AdvisorEvent
import ui.advisor.model.AdvisorFeeItem
import ui.advisor.model.AdvisorScreenStates
import ui.advisor.model.AdvisorSection

import runtime.strings.StringDecoder

@Composable
fun StepContent(
    item: AdvisorFeeItem,
    onEvent: (AdvisorEvent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back and exit map to different events, BackPressed and Close, so the caller can treat
        // stepping back differently from leaving the flow.
        TopBar(
            modifier = Modifier.padding(Dimens.standard),
            title = stringResource(R.string.advisor),
            onBackClick = { onEvent(AdvisorEvent.BackPressed) },
            onExitClick = { onEvent(AdvisorEvent.Close) },
        )
        // The progress lambda reads item.progress, so the bar shows the fixed fraction set by
        // advisorFeeItem for the current section. drawStopIndicator is an empty lambda, so nothing
        // is drawn at the end of the track.
        LinearProgressIndicator(
            progress = { item.progress },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.standard,
                    top = Dimens.standardSmall,
                    end = Dimens.standard,
                    bottom = Dimens.large
                ),
            color = MaterialTheme.colorScheme.surfaceTint,
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            gapSize = -Dimens.xxSmall,
            drawStopIndicator = {},
        )
        // weight(1f) gives this column the height left over after the top bar, the progress bar
        // and the continue card. Long text scrolls inside this column while the card below stays
        // in view.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Choice Icon
                Text(
                    text = item.icon,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = Dimens.iconSize,
                    fontFamily = tyrianFontFamily,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displayMedium,
                )

                // Choice title
                Text(
                    text = item.title,
                    modifier = Modifier.padding(vertical = Dimens.large),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                )

                // Choice description
                Text(
                    text = item.subTitle,
                    modifier = Modifier.padding(vertical = Dimens.small),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
            // When the fee details are empty the Text is skipped entirely, so no xLarge padding
            // gap is left under the subtitle.
            if (item.advisorFeesDetails.isNotEmpty()) {
                Text(
                    text = item.advisorFeesDetails,
                    modifier = Modifier.padding(vertical = Dimens.xLarge),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }

        // The continue button is always enabled; every step moves on with AdvisorEvent.ContinueClicked,
        // whatever its section.
        MessageCard(
            label = stringResource(R.string.continue_),
            enabled = true,
            onClick = {
                onEvent(AdvisorEvent.ContinueClicked)
            },
        )
    }
}

/**
 * The sample state is kept in remember so it survives recomposition, and it is handed to
 * SectionContentLambda, whose result becomes the Surface content.
 */
@Composable
fun StepPreview() {
    val sampleState = remember {
        mutableStateOf(
            AdvisorScreenStates.AdvisorSectionViewState(
                false,
                AdvisorSection.FINISH_SET_UP_ACCOUNT,
                false,
            )
        )
    }
    AppTheme {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = SectionContentLambda(sampleState),
        )
    }
}

/**
 * This must be called from a composable, because every branch calls stringResource. Each section
 * gets a fixed progress value: 0.01 draws an almost empty bar on the first step, 0.48 about half,
 * and 0.67 two thirds. No branch reaches 1.0.
 */
@Composable
fun advisorFeeItem(
    section: AdvisorSection,
    advisorFeesDetails: String = StringDecoder.decode("YNhi"),
): AdvisorFeeItem = when (section) {
    AdvisorSection.BUILD_PORTFOLIO -> AdvisorFeeItem(
        icon = StringDecoder.decode("YNhp"),
        title = stringResource(R.string.first_help_build_your_portfolio),
        subTitle = stringResource(R.string.answer_a_few_questions_about_your_goals),
        progress = 0.01f,
    )

    // MANAGE_FUNDS is the only branch that uses advisorFeesDetails. ifEmpty falls back to the same
    // decoded value as the parameter default, so passing an empty string gives the same text as
    // omitting the argument. The other sections ignore whatever is passed.
    AdvisorSection.MANAGE_FUNDS -> AdvisorFeeItem(
        icon = StringDecoder.decode("YNhn"),
        title = stringResource(R.string.choose_manage_funds),
        subTitle = stringResource(R.string.fees_first_advisor),
        advisorFeesDetails = advisorFeesDetails.ifEmpty { StringDecoder.decode("YNhi") },
        progress = 0.48f,
    )

    // This branch supplies no advisorFeesDetails, so what StepContent shows for fee details here
    // depends only on AdvisorFeeItem's own value for that field.
    AdvisorSection.FINISH_SET_UP_ACCOUNT -> AdvisorFeeItem(
        icon = StringDecoder.decode("YNhB"),
        title = stringResource(R.string.done_settings_account),
        subTitle = stringResource(R.string.finalize_agreements),
        progress = 0.67f,
    )
}
