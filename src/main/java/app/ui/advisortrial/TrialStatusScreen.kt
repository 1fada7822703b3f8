/*
 * Builds a subscription status screen in Compose from a SubscriptionState snapshot and reports
 * user actions through the onEvent callback as SubscriptionEvent values. trialScreen reads the
 * state once per recomposition and shows a loading dialog while isLoading is set. It then lays out
 * a fixed top bar and header above a scrolling column, whose middle section is picked by the first
 * subscription flag that is true. The private helpers only read the state and emit text, spacers
 * and one button. Back and Continue are the only events the shown code sends, and
 * selfDrivenInstructions is shared by two of the branches.
 */
package app.ui.advisortrial

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.format.DateFormatHelper
import app.ui.advisortrial.SubscriptionContract.SubscriptionEvent
import app.ui.advisortrial.SubscriptionContract.SubscriptionState
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Takes the State holder rather than a plain value, so reading state.value below ties this
 * composable's recomposition to updates of that holder.
 */
@Composable
fun trialScreen(state: State<SubscriptionState>, onEvent: (SubscriptionEvent) -> Unit) {
    // intercept back button to do our own logic
    BackHandler { onEvent(SubscriptionEvent.Back) }
    
    // One snapshot is passed to every helper, so all sections in a single frame agree on the same
    // flags and values.
    val subscriptionState = state.value

    // The dialog is emitted alongside the column below, not in place of it, so the screen content
    // stays composed while loading.
    if (subscriptionState.isLoading) {
        NavDialog()
    }

    // The outer column does not scroll, so the TopBar and the service level header stay in place
    // while only the inner column scrolls.
    Column(
        modifier = Modifier.padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(R.string.investments),
            onBackClick = { onEvent(SubscriptionEvent.Back) },
        )

        serviceLevelHeader(subscriptionState)

        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Section content depends on the subscription type
            when {
                // The when takes the first true flag in this order, so if several flags are set,
                // only the earliest branch renders. If none is set, the section is empty, but the
                // footer below still appears.
                subscriptionState.isSelfDrivenFreeTrial -> {
                    selfDrivenTrialInfo()
                }

                subscriptionState.isSelfDrivenNoFreeTrial -> {
                    enrollInAdvisor()
                }

                subscriptionState.isAdvisorAutoPilotTrial -> {
                    autoPilotTrialDetails(subscriptionState)
                }

                subscriptionState.isAdvisorServiceLevel -> {
                    enrolledStatus(subscriptionState)
                }
            }

            // The footer is emitted for every state, whichever branch ran above it.
            advisorButtonFooter(subscriptionState, onEvent)

            // This check is separate from the when, so the fee line depends on
            // isAdvisorServiceLevel alone.
            if (subscriptionState.isAdvisorServiceLevel) {
                advisorFeeText(subscriptionState)
            }
        }
    }
}

/**
 * Shown for a self-driven free trial: the banner, then the two shared instructions, then a third
 * instruction that only this variant adds.
 */
@Composable
private fun selfDrivenTrialInfo() {
    // Try Advisor banner
    tryAdvisorBanner()
    selfDrivenInstructions()

    Text(
        text = stringResource(R.string.self_driven_instruction_3),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.large)
}

@Composable
private fun autoPilotTrialDetails(subscriptionState: SubscriptionState) {
    // The end date is formatted once with a format string from StringDecoder. It becomes the first
    // argument of the expiration text, followed by advisorFee and advisorFeeExample, so that
    // resource must take three arguments in that order.
    val dateString = DateFormatHelper.getDateWithFormat(
        date = subscriptionState.freeTrialEndDate,
        format = StringDecoder.decode("YNeY")
    )
    
    // Trial days remaining
    Text(
        text = String.format(
            stringResource(R.string.trial_days_remaining), 
            subscriptionState.trialDaysRemaining
        ),
        modifier = Modifier.padding(bottom = Dimens.large),
        color = MaterialTheme.colorScheme.secondaryContainer,
        style = MaterialTheme.typography.bodyLarge
    )

    // Enrolled in free trial
    Text(
        text = String.format(
            stringResource(R.string.currently_enrolled_free_trial), 
            subscriptionState.serviceLevel
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    // The standard spacer separates each paragraph of the trial details, including the last one
    // before the footer button.
    HeightSpacer(Dimens.standard)

    // Trial expiration details
    Text(
        text = String.format(
            stringResource(R.string.free_trial_expiration_details),
            dateString,
            subscriptionState.advisorFee,
            subscriptionState.advisorFeeExample
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )

    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.click_go_to_advisor),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)
}

/**
 * Both button labels send the same Continue event, so only the wording differs between states.
 */
@Composable
private fun advisorButtonFooter(subscriptionState: SubscriptionState, onEvent: (SubscriptionEvent) -> Unit) {
    // For example, a state with isSelfDrivenNoFreeTrial true gets see_my_advisor_options, and
    // every other state, including one with no flag set, gets go_to_advisor.
    val buttonText = if (subscriptionState.isSelfDrivenNoFreeTrial) {
        stringResource(R.string.see_my_advisor_options)
    } else {
        stringResource(R.string.go_to_advisor)
    }

    IconOutlinedButton(
        text = buttonText,
        onClick = { onEvent(SubscriptionEvent.Continue) },
    )

    // Footer text
    val footerText = when {
        // Advisor states (autopilot trial or service level) get the autopilot footer, and
        // everything else falls back to advisor_powered_by_advisor.
        subscriptionState.isAdvisorAutoPilotTrial || subscriptionState.isAdvisorServiceLevel ->
            stringResource(R.string.auto_pilot_gps_advisor_footer)

        else ->
            stringResource(R.string.advisor_powered_by_advisor)
    }

    Text(
        text = footerText,
        modifier = Modifier.padding(top = Dimens.large, bottom = Dimens.standard),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
        fontStyle = FontStyle.Italic
    )
}

/**
 * Renders the fee sentence shown under the footer for the advisor service level.
 */
@Composable
private fun advisorFeeText(subscriptionState: SubscriptionState) {
    // Either resource is formatted with serviceLevel and then advisorFee, so both strings must
    // accept those two arguments in that order.
    val messageRes = if (subscriptionState.isAdvisorFeePaidByEmployer) {
        R.string.your_advisor_fee_is_paid_by_employer
    } else {
        R.string.your_advisor_fee_is
    }

    WidthSpacer(Dimens.standard)
    Text(
        text = String.format(
            stringResource(messageRes),
            subscriptionState.serviceLevel,
            subscriptionState.advisorFee
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * For an advisor service level: a bold enrolled line with the service level, then a follow-up
 * instruction.
 */
@Composable
private fun enrolledStatus(subscriptionState: SubscriptionState) {
    Text(
        text = String.format(
            stringResource(R.string.currently_enrolled_no_trial),
            subscriptionState.serviceLevel
        ),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.no_trial_click_go_to_advisor),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge
    )
    HeightSpacer(Dimens.standard)
}

/**
 * For self-driven without a free trial: an enroll prompt in the accent color, followed by the
 * shared instructions.
 */
@Composable
private fun enrollInAdvisor() {
    // Enroll in Advisor Section
    Text(
        text = stringResource(R.string.enroll_in_advisor),
        color = MaterialTheme.colorScheme.secondaryContainer,
        style = MaterialTheme.typography.bodyLarge
    )

    selfDrivenInstructions()
}

/**
 * Starts and ends with a standard spacer, so callers can place it right after other text without
 * adding their own spacing.
 */
@Composable
fun selfDrivenInstructions() {
    HeightSpacer(Dimens.standard)

    Text(
        text = stringResource(R.string.self_driven_instruction_1),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)

    // Instruction 2
    Text(
        text = stringResource(R.string.self_driven_instruction_2),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(Dimens.standard)
}

/**
 * A horizontal row of a glyph followed by the trial label, both in secondaryContainer color,
 * top-aligned.
 */
@Composable
fun tryAdvisorBanner() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This text uses a StringDecoder value sized with Dimens.iconStandard and set in
        // AppTypography.tyrianFontFamily, instead of a theme typography style.
        Text(
            text = StringDecoder.decode("YNeU"),
            color = MaterialTheme.colorScheme.secondaryContainer,
            fontSize = Dimens.iconStandard,
            fontFamily = AppTypography.tyrianFontFamily
        )

        // The small width spacer keeps the glyph from touching the label text.
        WidthSpacer(Dimens.small)

        Text(
            text = stringResource(R.string.try_advisor_90_days),
            color = MaterialTheme.colorScheme.secondaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )

    }
}

/**
 * For either self-driven flag, the description is just serviceLevel. Otherwise, it is the italic
 * advisor resource, then a decoded separator string, then serviceLevel, joined as one
 * AnnotatedString so the italic span covers only the first part.
 */
@Composable
private fun serviceLevelHeader(subscriptionState: SubscriptionState) {
    val serviceLevelDescription = if (subscriptionState.isSelfDrivenFreeTrial || subscriptionState.isSelfDrivenNoFreeTrial) {
        AnnotatedString(subscriptionState.serviceLevel)
    } else {
        TextFormatter.italicText(R.string.advisor) +
            AnnotatedString(StringDecoder.decode("YNeB") + subscriptionState.serviceLevel)
    }
    Text(
        text = stringResource(R.string.service_level),
        modifier = Modifier.padding(top = Dimens.large),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.headlineMedium
    )

    // The description uses the same headline style as the title above but in the outline color, so
    // the two lines differ only by weight and color.
    Text(
        text = serviceLevelDescription,
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.headlineMedium
    )
    HeightSpacer(Dimens.standard)

}

/**
 * The design-time preview renders SubscriptionComposables.PreviewSubscriptionContent inside the
 * app theme, not trialScreen directly.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun trialButtonPreview() {
    AppTheme.ThemedContent(
        content = { SubscriptionComposables.PreviewSubscriptionContent() })
}
