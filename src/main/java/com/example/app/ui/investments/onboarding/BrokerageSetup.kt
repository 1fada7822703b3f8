/*
 * Renders an investment onboarding screen from an ActivitySheetModel.ViewState, with
 * InvestmentSection as the entry point that composes a private header, balance card, description
 * and learn-more row in a scrolling area above a fixed action button. Two flags drive most
 * branches: isMissingInformation outranks hasMetInvestmentThreshold wherever both are checked.
 * brokerageAllowed is derived once from the advisor and self-directed flags and passed down. Every
 * user action leaves through the onEvent callback as an ActivitySheetModel.Event, and no
 * composable here keeps state beyond the scroll position. The previews feed ChartPreviews fixtures
 * into the same composables.
 */
package com.example.app.ui.investments.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R

import com.example.app.ui.investments.onboarding.bottomsheet.HqyInvestmentBottomSheet
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.Dimens
import com.example.app.ui.screens.investments.ActivitySheetModel

/**
 * Shows the below-threshold layout of BalanceCard, because thresholdMet is passed explicitly as
 * false rather than read from the fixture.
 */
@Preview(showBackground = true)
@Composable
fun PreviewFundsCard() {
    ThemedContent {
        BalanceCard(
            state = ChartPreviews.viewStateNotEnrolledThresholdNotMet,
            thresholdMet = false
        )
    }
}

/**
 * Threshold is met here, so the 500.0 minimum is never formatted or shown; only the
 * below-threshold branch reads minimumNeeded.
 */
@Preview(showBackground = true)
@Composable
fun PreviewInvestmentOptions() {
    ThemedContent {
        InvestmentDescription(
            hasMetThreshold = true,
            minimumNeeded = 500.0,
            brokerageAllowed = true
        )
    }
}

/**
 * Renders the whole section for a fixture whose name says enrolled is false and the threshold is
 * met.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSetupCard() {
    ThemedContent {
        InvestmentSection(
            state = ChartPreviews.viewStateNotEnrolledThresholdMet,
            onEvent = {}
        )
    }
}

@Composable
private fun OnboardingHeader(
    isMissingInformation: Boolean,
    hasMetThreshold: Boolean,
    memberFirstName: String
) {
    // The first branch requires no missing information, so missing information wins even when the
    // threshold is met: missing=true, met=true gives the missing-information text. memberFirstName
    // is only used in the threshold-met text.
    val display =
        if (hasMetThreshold && !isMissingInformation) {
            stringResource(
                R.string.onboarding_header_not_enrolled_met_threshold,
                memberFirstName
            )
        } else if (isMissingInformation) {
            stringResource(R.string.onboarding_header_missing_information)
        } else {
            stringResource(R.string.onboarding_header_not_enrolled_threshold_not_met)
        }

    Text(
        text = display,
        style = MaterialTheme.typography.headlineLarge,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The caller decides thresholdMet instead of this card reading state.hasMetInvestmentThreshold, so
 * the label and amount can disagree with the state's own flag, as the first preview does.
 */
@Composable
private fun BalanceCard(
    state: ActivitySheetModel.ViewState,
    thresholdMet: Boolean
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors =
            CardDefaults.cardColors(
                containerColor = colorResource(R.color.darker_card_background),
                contentColor = MaterialTheme.colorScheme.onSurface
            ),
        shape = RoundedCornerShape(Dimens.small),
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimens.xSmall),
            horizontalAlignment = Alignment.Start,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(Dimens.standard)
                    .align(Alignment.Start)
        ) {
            Text(
                text =
                    if (thresholdMet) {
                        stringResource(R.string.available_to_invest)
                    } else {
                        stringResource(
                            R.string.available_hsa_balance
                        )
                    },
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text =
                    if (thresholdMet) {
                        // Threshold met shows amountAvailableToInvest; otherwise the HSA balance
                        // is shown and the minimum-needed lines are added below.
                        CurrencyFormatter.format(state.amountAvailableToInvest)
                    } else {
                        CurrencyFormatter.format(state.hsaAmountBalance)
                    },
                style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Medium,
                color =
                    if (thresholdMet) {
                        MaterialTheme.colorScheme.secondaryContainer
                    } else {
                        // Unspecified lets the text fall back to the style or the card's onSurface
                        // content color instead of the highlight used when the threshold is met.
                        Color.Unspecified
                    }
            )
            if (!thresholdMet) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.minimum_needed_to_invest),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = CurrencyFormatter.format(state.minimumNeededToInvest),
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}

/**
 * Two layouts: with the threshold met, a heading plus a description that depends on
 * brokerageAllowed; below it, the formatted minimum embedded in a highlighted sentence followed by
 * a setup note.
 */
@Composable
private fun InvestmentDescription(
    hasMetThreshold: Boolean,
    minimumNeeded: Double,
    brokerageAllowed: Boolean
) {
    if (hasMetThreshold) {
        Text(
            stringResource(R.string.put_your_hsa_funds_to_work),
            fontWeight = FontWeight.Medium
        )
        Text(
            text =
                if (brokerageAllowed) {
                    stringResource(R.string.investment_options_description)
                } else {
                    stringResource(
                        R.string.investment_options_description_only_hqy
                    )
                },
            modifier = Modifier.padding(top = Dimens.standard)
        )
    } else {
        // Formatted once so that the exact same string is both substituted into the resource text
        // and given as valueToAnnotate, keeping the two identical.
        val needed = CurrencyFormatter.format(minimumNeeded)
        val annotatedText =
            if (brokerageAllowed) {
                CurrencyFormatter.annotatedStringBoldUnderlined(
                    valueToAnnotate = needed,
                    value = stringResource(R.string.investment_options_description_threshold_not_met, needed),
                    false
                )
            } else {
                CurrencyFormatter.annotatedStringBoldUnderlined(
                    valueToAnnotate = needed,
                    value =
                        stringResource(
                            R.string.investment_options_description_threshold_not_met_only_hqy,
                            needed
                        ),
                    false
                )
            }

        Text(text = annotatedText, modifier = Modifier.padding(top = Dimens.standard))
        HeightSpacer(Dimens.standard)
        Text(text = stringResource(R.string.health_equity_investment_options_setup))
    }
}

/**
 * The whole row is the click target. brokerageAllowed true emits OpenAction, false emits
 * DismissAction and adds a leading info icon. The defaults make it callable with no arguments, but
 * InvestmentSection passes both.
 */
@Composable
private fun LearnMoreRow(
    brokerageAllowed: Boolean = true,
    onClick: (ActivitySheetModel.Event) -> Unit = {}
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier =
            Modifier
                .clickable {
                    onClick(
                        if (brokerageAllowed) {
                            ActivitySheetModel.Event.OpenAction
                        } else {
                            ActivitySheetModel.Event.DismissAction
                        }
                    )
                }
    ) {
        if (!brokerageAllowed) {
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = stringResource(R.string.info),
                modifier = Modifier.padding(end = Dimens.xSmall),
                tint = MaterialTheme.colorScheme.tertiary
            )
        }
        Text(
            text = stringResource(R.string.learn_more_about_investing),
            style = AppFonts.typography.bodyMedium,
            color = MaterialTheme.colorScheme.tertiary
        )
    }
}

/**
 * Stateless entry point: everything shown comes from state and every click becomes an event passed
 * to onEvent, so the caller owns all state changes, including the bottom-sheet flag.
 */
@Composable
fun InvestmentSection(
    state: ActivitySheetModel.ViewState,
    onEvent: (ActivitySheetModel.Event) -> Unit
) {
    // True when either access type is allowed; with neither, the description and learn-more row
    // fall back to their only-hqy variants and the button goes to the else branch.
    val brokerageAllowed = state.isAdvisorAllowed || state.isSelfDirectBrokerageAllowed

    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.standard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this inner column all height left after the button, so the content
        // scrolls while the button stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeightSpacer(Dimens.large)
            OnboardingHeader(
                state.isMissingInformation,
                state.hasMetInvestmentThreshold,
                state.memberFirstName
            )
            // Missing information replaces the balance card, description and learn-more row with a
            // single prompt to update details.
            if (state.isMissingInformation) {
                Text(
                    text = stringResource(R.string.onboarding_header_update_information),
                    modifier = Modifier
                        .padding(top = Dimens.large)
                )
            } else {
                HeightSpacer(Dimens.standard)
                BalanceCard(state = state, thresholdMet = state.hasMetInvestmentThreshold)
                HeightSpacer(Dimens.standard)
                InvestmentDescription(
                    hasMetThreshold = state.hasMetInvestmentThreshold,
                    minimumNeeded = state.minimumNeededToInvest,
                    brokerageAllowed = brokerageAllowed
                )
                HeightSpacer(Dimens.standard)
                // Forwards each row event unchanged to the caller.
                LearnMoreRow(brokerageAllowed, { onEvent(it) })
            }
        }
        // Same priority as the header: missing information first, then threshold met, then the
        // set-up text.
        val buttonText =
            if (state.hasMetInvestmentThreshold && !state.isMissingInformation) {
                stringResource(
                    R.string.start_investing
                )
            } else if (state.isMissingInformation) {
                stringResource(R.string.update_investments_settings)
            } else {
                stringResource(R.string.set_up_investing)
            }

        LabeledButton(
            text = buttonText,
            modifier = Modifier
                .padding(bottom = Dimens.xLarge),
            onClick = {
                when {
                    brokerageAllowed && !state.isMissingInformation && state.isAdvisorAllowed -> {
                        onEvent(ActivitySheetModel.Event.AdvisorAllowedAction())
                    }
                    brokerageAllowed && !state.isMissingInformation -> {
                        onEvent(ActivitySheetModel.Event.ContinueAction)
                    }
                    else -> {
                        onEvent(
                            ActivitySheetModel.Event.SelfDirectAction(
                                showJustHqyFlow = state.isSelfDirectBrokerageAllowed
                            )
                        )
                    }
                }
            }
        )
        // Drawn after the button inside the outer column whenever the state flag is set, and wired
        // to the same onEvent so its events reach the caller too.
        if (state.shouldShowHqyInvestmentBottomSheet) {
            HqyInvestmentBottomSheet(onEvent)
        }
    }
}

/**
 * Uses the missing-information fixture, so it shows the update prompt and the update-settings
 * button instead of the balance card.
 */
@Preview(showBackground = true)
@Composable
fun PreviewFullSection() {
    ThemedContent {
        InvestmentSection(
            state = ChartPreviews.viewStateMissingInformation,
            onEvent = {}
        )
    }
}
