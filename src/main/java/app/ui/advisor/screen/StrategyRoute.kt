package app.ui.advisor.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import app.ui.components.MessageCard
import app.ui.components.NavDialog
import app.ui.components.OptionItem
import app.ui.components.OutlinedIconButton
import app.ui.components.RadioCard
import app.ui.components.TopBar
import app.ui.components.showReplenishSheet
import app.ui.contract.UiEvent
import app.ui.theme.Dimens
import enrollment.ui.dialogs.ExitEnrollmentDialog
import runtime.strings.StringDecoder
import ui.advisor.model.PortfolioBasis
import app.ui.advisor.screen.AdvisorModels.Event as StrategyEvent

/**
 * The portfolio-basis step as its host (navigation11/BottomBar) draws it from StrategyViewModel's
 * [AdvisorModels.State]. The other AdvisorRoute (AdvisorScreen.kt) draws the same step through the
 * investor-profile question screen under another contract, which is out of the build.
 * A started explanation shows the "how we build your portfolio" sheet; a hidden sheet asks
 * whether to leave the enrolment.
 */
@Composable
fun AdvisorRoute(state: State<AdvisorModels.State>, onAction: (UiEvent) -> Unit) {
    BackHandler { onAction(StrategyEvent.Retry) }
    val current = state.value
    if (current.isLoading) {
        NavDialog()
        return
    }
    Column(Modifier.fillMaxSize(), Arrangement.Top) {
        TopBar(
            modifier = Modifier.padding(Dimens.standard),
            title = stringResource(R.string.advisor),
            onBackClick = { onAction(StrategyEvent.Retry) },
            onExitClick = { onAction(StrategyEvent.HideBottomSheet) },
        )
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
                .verticalScroll(rememberScrollState()),
            Arrangement.spacedBy(Dimens.standard),
        ) {
            Text(
                text = stringResource(R.string.start_building_your_portfolio),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge,
            )
            RadioCard(
                OptionItem(
                    title = String.format(stringResource(R.string.by_age), current.age),
                    subTitle = stringResource(R.string.balance_growth_and_security),
                    isSelected = current.selectedStrategy == PortfolioBasis.BY_AGE,
                    onClickListener = { onAction(StrategyEvent.SelectStrategy(PortfolioBasis.BY_AGE)) },
                )
            )
            RadioCard(
                OptionItem(
                    title = stringResource(R.string.by_investing_strategy),
                    subTitle = stringResource(R.string.choose_from_five_options_your_risk),
                    isSelected = current.selectedStrategy == PortfolioBasis.BY_INVESTING_STRATEGY,
                    onClickListener = {
                        onAction(StrategyEvent.SelectStrategy(PortfolioBasis.BY_INVESTING_STRATEGY))
                    },
                )
            )
            OutlinedIconButton(
                buttonIcon = StringDecoder.decode("YNhz"),
                buttonText = stringResource(R.string.how_we_build_your_portfolio),
                onClick = { onAction(StrategyEvent.Start) },
            )
        }
        MessageCard(stringResource(R.string.continue_), true) { onAction(StrategyEvent.EmitStrategyEffect) }
    }
    if (current.isStarted) {
        showReplenishSheet(PortfolioIntroLambda.content, { onAction(StrategyEvent.Cancel) })
    }
    if (current.isBottomSheetHidden) {
        ExitEnrollmentDialog(
            onConfirm = { onAction(StrategyEvent.ShowBottomSheet) },
            onDismiss = { onAction(StrategyEvent.Submit) },
        )
    }
}
