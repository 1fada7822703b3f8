/*
 * Turns the current advisor onboarding step and the user's current answer into a
 * PortfolioProgressData (titles, radio options, a progress fraction and an optional action
 * button), then renders that data. buildQuestionScreenData picks one builder per step. Each
 * builder marks an option selected by comparing the shared AdvisorMarker answer with its own enum
 * constants, and wires each option's click to onSelect with a step-specific UiEvent.
 * QuestionScreenContent lays out the title lines, the options as RadioCards and the button. The
 * builders hold no state of their own, so a selection shows up only when the caller passes the new
 * answer back in as question.
 */
package app.onboarding.investorprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.OptionItem
import app.ui.components.OutlinedIconButton
import app.ui.components.RadioCard
import app.ui.contract.UiEvent
import app.ui.affiliation.AffiliationContracts
import com.example.app.ui.features.onboarding.investorprofile.advisor.cashreplenish.CashReplenishContract
import app.investments.viewmodel.InvestmentViewContract as InvestmentsContract
import ui.advisor.model.ActionButtonData
import ui.advisor.model.AdvisorMarker
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.AffiliationChoice
import ui.advisor.model.InvestmentAction
import ui.advisor.model.PortfolioBasis
import ui.advisor.model.PortfolioProgressData
import ui.advisor.model.RiskProfile
import ui.advisor.model.ServiceLevel
import app.ui.advisor.screen.AdvisorModels as PortfolioBasisContract
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract
import com.example.app.ui.features.investment.advisor.autopilot.screen.PilotContract as ServiceLevelContract
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import okhttp3.internal.toImmutableList
import runtime.strings.StringDecoder

/**
 * Each service-level card is added only when its flag is true, so with both flags false the list
 * is empty and the screen shows just its title and subtitle. The auto-pilot card is marked
 * recommended exactly when the GPS card is also offered. Both flags default to false, so a caller
 * that omits them gets no options. The progress bar sits at 59 / 100f = 0.59.
 */
@Composable
private fun buildServiceLevelScreen(
    question: AdvisorMarker,
    allowAutoPilot: Boolean = false,
    allowGps: Boolean = false,
    onSelect: (UiEvent) -> Unit
): PortfolioProgressData {
    // Order matters for display: when both flags are set, auto-pilot comes first and GPS second.
    val radioButtonOptionsList = buildList {
        if (allowAutoPilot) {
            add(
                OptionItem(
                    title = stringResource(R.string.service_level_auto_pilot_title),
                    subTitle = stringResource(R.string.service_level_auto_pilot_subtitle),
                    description = stringResource(R.string.service_level_auto_pilot_description),
                    isRecommended = allowGps,
                    isSelected = question == ServiceLevel.AUTO_PILOT,
                    onClickListener = {
                        onSelect(
                            ServiceLevelContract.PilotEvent.ItemSelectedEvent(
                                ServiceLevel.AUTO_PILOT
                            )
                        )
                    }
                )
            )
        }
        if (allowGps) {
            add(
                OptionItem(
                    title = stringResource(R.string.service_level_gps_title),
                    subTitle = stringResource(R.string.service_level_gps_subtitle),
                    description = stringResource(R.string.service_level_gps_description),
                    isSelected = question == ServiceLevel.GPS,
                    onClickListener = { onSelect(ServiceLevelContract.PilotEvent.ItemSelectedEvent(ServiceLevel.GPS)) },
                )
            )
        }
    }

    return PortfolioProgressData(
        title = stringResource(R.string.service_level_select_your_adviser_service_level),
        subTitle = stringResource(R.string.service_level_you_can_change_your_level_anytime),
        radioButtonOptionsList = radioButtonOptionsList,
        progress = 59 / 100f,
    )
}

/**
 * Unlike the other builders, this one takes no current answer. Selection comes from each DTO's
 * isOptionChosen, the heading text comes from decoded strings rather than resources, and progress
 * is fixed at 0.0f. Options are sorted by optionOrder with a stable sort, so equal orders keep
 * their input order. Those with isOptionView false are dropped from the list.
 */
@Composable
fun buildCashReplenishScreen(
    onSelect: (UiEvent) -> Unit,
    options: List<CashReplenishContract.CashReplenishItemDataDto>,
): PortfolioProgressData {
    val radioButtonOptionsList = buildList {
        // Example: items with optionOrder 3, 1, 2, where the order-2 item is hidden, sort to 1, 2,
        // 3. The two visible cards then send ItemSelected(0) and ItemSelected(2), so whatever
        // handles the event must index into the same sorted list to find the item.
        options
            .sortedBy { it.optionOrder }
            .forEachIndexed { index, item ->

                // The index is the position in the sorted list, hidden options included.
                if (!item.isOptionView) return@forEachIndexed
                // The contains check ignores case. A name that already contains the decoded marker
                // text is shown unchanged. Any other name gets the formatted optionAmount and a
                // decoded separator put in front of it.
                val optionName = if (
                    item.optionName.contains(StringDecoder.decode("YNhw"), true)
                ) {
                    item.optionName
                } else {
                    // TextFormatter.formatAmount decides how the amount looks; this line only
                    // joins amount, separator and name in that order.
                    TextFormatter.formatAmount(item.optionAmount) + StringDecoder.decode("YNhq") + item.optionName
                }

                add(
                    OptionItem(
                        title = optionName,
                        subTitle = item.optionDescription,
                        isSelected = item.isOptionChosen,
                        onClickListener = {
                            onSelect(
                                CashReplenishContract.CashReplenishEvent.ItemSelected(index)
                            )
                        },
                    )
                )
            }
    }

    return PortfolioProgressData(
        title = StringDecoder.decode("YNh3"),
        subTitle = StringDecoder.decode("YNhD"),
        radioButtonOptionsList = radioButtonOptionsList.toImmutableList(),
        progress = 0.0f,
    )
}

/**
 * Asks a yes/no affiliation question with No listed first. Both cards send
 * AffiliationEvent.ItemSelected with their AffiliationChoice constant. A question value that is
 * neither constant leaves both cards unselected. Progress is 90 / 100f = 0.9.
 */
@Composable
fun buildGovernmentWorkScreen(
    question: AdvisorMarker,
    onSelect: (UiEvent) -> Unit,
): PortfolioProgressData {
    val radioButtonOptionsList = buildList {
        add(
            OptionItem(
                title = stringResource(R.string.no),
                isSelected = question == AffiliationChoice.NO,
                onClickListener = { onSelect(AffiliationContracts.AffiliationEvent.ItemSelected(AffiliationChoice.NO)) },
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.yes),
                isSelected = question == AffiliationChoice.YES,
                onClickListener = { onSelect(AffiliationContracts.AffiliationEvent.ItemSelected(AffiliationChoice.YES)) },
            )
        )
    }

    return PortfolioProgressData(
        title = stringResource(R.string.advisor_work_for_government_title),
        subTitle = stringResource(R.string.advisor_government_agency_might_be),
        radioButtonOptionsList = radioButtonOptionsList,
        progress = 90 / 100f,
    )
}


/**
 * The preview renders the welcome step with InvestmentAction.NOTHING_SELECTED. That value equals
 * none of the five investment options, so every card draws unselected. The empty onSelect lambda
 * means clicks do nothing.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun InvestorQuestionScreen() {
    val currentState: AdvisorOnboardingStep = AdvisorOnboardingStep.WelcomeStep
    val question: AdvisorMarker = InvestmentAction.NOTHING_SELECTED
    val questionScreenData = buildQuestionScreenData(
        currentState = currentState,
        question = question,
        onSelect = {},
    )
    // AppTheme must wrap the content so the MaterialTheme colors and typography read inside
    // QuestionScreenContent come from the app theme.
    AppTheme {
        Surface(color = MaterialTheme.colorScheme.background) {
            QuestionScreenContent(questionScreenData)
        }
    }
}

/**
 * age is the value carried by AgeStep. It fills the by_age resource, which is used as a
 * String.format pattern with age as its single argument and the default locale. The outlined
 * button sends AdvisorEvent.Start rather than a strategy selection. Progress is 13 / 100f = 0.13.
 * This is one of two builders, with the investment-action screen, that supply an action button.
 */
@Composable
private fun buildPortfolioBasisScreen(
    question: AdvisorMarker,
    onSelect: (UiEvent) -> Unit,
    age: Int,
): PortfolioProgressData {
    val radioButtonOptionsList = buildList {
        add(
            OptionItem(
                title = String.format(
                    stringResource(R.string.by_age),
                    age
                ),
                subTitle = stringResource(R.string.balance_growth_and_security),
                isSelected = question == PortfolioBasis.BY_AGE,
                onClickListener = {
                    onSelect(PortfolioBasisContract.AdvisorEvent.SelectStrategy(PortfolioBasis.BY_AGE))
                },
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.by_investing_strategy),
                subTitle = stringResource(R.string.choose_from_five_options_your_risk),
                isSelected = question == PortfolioBasis.BY_INVESTING_STRATEGY,
                onClickListener = {
                    onSelect(PortfolioBasisContract.AdvisorEvent.SelectStrategy(PortfolioBasis.BY_INVESTING_STRATEGY))
                },
            )
        )
    }

    // The icon is passed as a decoded string to OutlinedIconButton, not as a resource id.
    val actionButtonData = ActionButtonData(
        icon = StringDecoder.decode("YNhz"),
        buttonText = stringResource(R.string.how_we_build_your_portfolio),
        onButtonClicked = { onSelect(PortfolioBasisContract.AdvisorEvent.Start) }
    )

    return PortfolioProgressData(
        title = stringResource(R.string.start_building_your_portfolio),
        subTitle = StringDecoder.decode("YNha"),
        radioButtonOptionsList = radioButtonOptionsList,
        progress = 13 / 100f,
        actionButtonData = actionButtonData,
    )
}

/**
 * Builds five cards running from very conservative to very aggressive, each sending
 * SelectRiskProfile with its constant. A card shows its longer explanatory description only while
 * it is the selected answer; otherwise it falls back to the shared decoded string. Example: with
 * question = RiskProfile.BALANCED, only the third card gets the moderate_long_term_returns text
 * and isSelected true, and the other four show the fallback. Progress is 21.8f / 100f = 0.218.
 */
@Composable
private fun buildRiskToleranceScreen(
    question: AdvisorMarker,
    onSelect: (UiEvent) -> Unit
): PortfolioProgressData {
    val radioButtonOptionsList = buildList {
        add(
            OptionItem(
                title = stringResource(R.string.very_conservative),
                subTitle = stringResource(R.string.lower_risk_slowest_growth),
                description = if (question == RiskProfile.VERY_CONSERVATIVE) {
                    stringResource(R.string.your_top_priority_is_minimizing_risk)
                } else {
                    StringDecoder.decode("YNhH")
                },
                isSelected = question == RiskProfile.VERY_CONSERVATIVE,
                onClickListener = {
                    onSelect(RiskProfileContract.RiskProfileEvent.SelectRiskProfile(RiskProfile.VERY_CONSERVATIVE))
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.conservative),
                subTitle = stringResource(R.string.some_risk_slower_growth),
                description = if (question == RiskProfile.CONSERVATIVE) {
                    stringResource(R.string.little_risk_for_long_term_growth)
                } else {
                    StringDecoder.decode("YNhH")
                },
                isSelected = question == RiskProfile.CONSERVATIVE,
                onClickListener = {
                    onSelect(RiskProfileContract.RiskProfileEvent.SelectRiskProfile(RiskProfile.CONSERVATIVE))
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.balanced),
                subTitle = stringResource(R.string.moderate_risk_moderate_growth),
                description = if (question == RiskProfile.BALANCED) {
                    stringResource(R.string.moderate_long_term_returns_risking_short_term)
                } else {
                    StringDecoder.decode("YNhH")
                },
                isSelected = question == RiskProfile.BALANCED,
                onClickListener = {
                    onSelect(RiskProfileContract.RiskProfileEvent.SelectRiskProfile(RiskProfile.BALANCED))
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.aggressive),
                subTitle = stringResource(R.string.more_risk_faster_growth),
                description = if (question == RiskProfile.AGGRESSIVE) {
                    stringResource(R.string.you_open_to_higher_than_average_risk)
                } else {
                    StringDecoder.decode("YNhH")
                },
                isSelected = question == RiskProfile.AGGRESSIVE,
                onClickListener = {
                    onSelect(RiskProfileContract.RiskProfileEvent.SelectRiskProfile(RiskProfile.AGGRESSIVE))
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.very_aggressive),
                subTitle = stringResource(R.string.most_risk_fastest_grow_potential),
                description = if (question == RiskProfile.VERY_AGGRESSIVE) {
                    stringResource(R.string.comfortable_risking_short_term_in_favor_of_maximizing)
                } else {
                    StringDecoder.decode("YNhH")
                },
                isSelected = question == RiskProfile.VERY_AGGRESSIVE,
                onClickListener = {
                    onSelect(RiskProfileContract.RiskProfileEvent.SelectRiskProfile(RiskProfile.VERY_AGGRESSIVE))
                }
            )
        )
    }

    return PortfolioProgressData(
        title = stringResource(R.string.what_is_your_approach_on_investing),
        subTitle = stringResource(R.string.choose_the_option_that_aligns_with_financial_goals),
        radioButtonOptionsList = radioButtonOptionsList,
        progress = 21.8f / 100f,
    )
}

/**
 * Draws one question screen from prepared data and holds no state. Empty title, title2 or subTitle
 * strings are skipped, but the small spacer after the title is placed unconditionally, so a screen
 * with no title still starts with that gap. The options render in list order, spaced by
 * Dimens.standard, below a large top padding.
 */
@Composable
fun QuestionScreenContent(screenData: PortfolioProgressData) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (screenData.title.isNotEmpty()) {
            Text(
                text = screenData.title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge
            )
        }
        HeightSpacer(Dimens.small)
        // title2 is drawn with the same style as title, so two title lines read as one wrapped
        // headline. Only the investment-action builder sets it.
        if (screenData.title2.isNotEmpty()) {
            Text(
                text = screenData.title2,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge
            )
        }
        if (screenData.subTitle.isNotEmpty()) {
            Text(
                text = screenData.subTitle,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        Column(
            modifier = Modifier
                .padding(top = Dimens.large)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(Dimens.standard),
            horizontalAlignment = Alignment.Start
        ) {
            // RadioCard receives the whole OptionItem, including its selected flag and click
            // lambda, so the card itself carries out the selection callback.
            screenData.radioButtonOptionsList.forEach { optionItem ->
                RadioCard(cardData = optionItem)
            }
        }
        // The button and its leading padding appear only when actionButtonData is non-null. In
        // this file that means the portfolio-basis and investment-action screens.
        screenData.actionButtonData?.let { button ->
            Spacer(modifier = Modifier.padding(top = Dimens.large))
            OutlinedIconButton(
                buttonIcon = button.icon,
                buttonText = button.buttonText,
                false,
                onClick = button.onButtonClicked
            )
        }
    }
}

/**
 * Builds five fixed options, from selling everything to investing more. Each sends
 * PageEvent.ItemSelectedEvent with its InvestmentAction constant. The outlined button sends
 * PageEvent.RefreshEvent rather than a selection. This is the only builder that also sets title2,
 * so its headline spans two lines. Progress is 30.7f / 100f = 0.307.
 */
@Composable
fun buildInvestmentActionScreen(
    question: AdvisorMarker,
    onSelect: (UiEvent) -> Unit,
): PortfolioProgressData {
    val radioButtonOptionsList = buildList {
        add(
            OptionItem(
                title = stringResource(R.string.sell_all_investments),
                isSelected = question == InvestmentAction.SELL_ALL,
                onClickListener = {
                    onSelect(
                        InvestmentsContract.PageEvent.ItemSelectedEvent(InvestmentAction.SELL_ALL)
                    )
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.sell_some_investments),
                isSelected = question == InvestmentAction.SELL_SOME,
                onClickListener = {
                    onSelect(
                        InvestmentsContract.PageEvent.ItemSelectedEvent(InvestmentAction.SELL_SOME)
                    )
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.do_nothing),
                isSelected = question == InvestmentAction.DO_NOTHING,
                onClickListener = {
                    onSelect(
                        InvestmentsContract.PageEvent.ItemSelectedEvent(InvestmentAction.DO_NOTHING)
                    )
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.reallocate_investments),
                isSelected = question == InvestmentAction.REALLOCATE,
                onClickListener = {
                    onSelect(
                        InvestmentsContract.PageEvent.ItemSelectedEvent(InvestmentAction.REALLOCATE)
                    )
                }
            )
        )
        add(
            OptionItem(
                title = stringResource(R.string.invest_more),
                isSelected = question == InvestmentAction.INVEST_MORE,
                onClickListener = {
                    onSelect(
                        InvestmentsContract.PageEvent.ItemSelectedEvent(InvestmentAction.INVEST_MORE)
                    )
                }
            )
        )
    }

    // The button's icon is a decoded string, as on the portfolio-basis screen. Its label comes
    // from why_we_ask_about_market.
    val actionButtonData = ActionButtonData(
        icon = StringDecoder.decode("YNhG"),
        buttonText = stringResource(R.string.why_we_ask_about_market),
        onButtonClicked = { onSelect(InvestmentsContract.PageEvent.RefreshEvent) }
    )

    return PortfolioProgressData(
        title = stringResource(R.string.your_investments_were_to_decrease_considerably),
        title2 = stringResource(R.string.your_investments_were_to_decrease_considerably_title_two),
        subTitle = StringDecoder.decode("YNhC"),
        radioButtonOptionsList = radioButtonOptionsList,
        progress = 30.7f / 100f,
        actionButtonData = actionButtonData,
    )
}

/**
 * Builds the question screen data for the current onboarding step.
 */
@Composable
fun buildQuestionScreenData(
    currentState: AdvisorOnboardingStep,
    question: AdvisorMarker,
    onSelect: (UiEvent) -> Unit,
): PortfolioProgressData {
    // The when is used as a value with no else branch, so the compiler requires a branch for every
    // AdvisorOnboardingStep case; adding a step means adding a builder call here. Object steps are
    // matched by equality. Data-carrying steps are matched with is, so their fields are smart-cast
    // and handed on.
    val screenData = when (currentState) {
        AdvisorOnboardingStep.WelcomeStep -> {
            buildInvestmentActionScreen(question, onSelect = onSelect)
        }

        AdvisorOnboardingStep.ReviewStep -> {
            buildRiskToleranceScreen(question, onSelect = onSelect)
        }

        is AdvisorOnboardingStep.AgeStep -> {
            // Only this step supplies age, which reaches the by_age title.
            buildPortfolioBasisScreen(question, onSelect = onSelect, currentState.age)
        }

        is AdvisorOnboardingStep.PilotOptionsStep -> {
            // The step's allowAutoPilot and allowGps flags decide which service levels are
            // offered; question marks the selected one.
            buildServiceLevelScreen(
                question,
                allowAutoPilot = currentState.allowAutoPilot,
                allowGps = currentState.allowGps,
                onSelect
            )
        }

        is AdvisorOnboardingStep.CashReplenish -> {
            // This branch ignores question, because the cash options carry their own chosen flags.
            buildCashReplenishScreen(
                onSelect = onSelect,
                options = currentState.cashReplenishOptions
            )
        }

        // The completed step maps to the government-affiliation question. That screen's 0.9
        // progress is the highest value any branch sets.
        AdvisorOnboardingStep.CompletedStep -> {
            buildGovernmentWorkScreen(question, onSelect)
        }
    }
    return screenData
}
