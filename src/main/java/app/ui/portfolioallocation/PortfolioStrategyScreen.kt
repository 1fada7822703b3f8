/*
 * Draws a portfolio strategy step from a read-only snapshot of PortfolioStrategyUiState and
 * reports user actions upward as PortfolioStrategyEffect values through one onEffect callback, so
 * the screen keeps no state of its own beyond scroll position. PortfolioStrategyScreen reads the
 * snapshot and passes it to Content, which chooses a loading, error or strategy body.
 * StrategyContent and StrategyCard lay out the strategy text below the title. The allocation sheet
 * and exit dialog are drawn after Content, so they appear above it whenever their flags are set.
 */
package app.ui.portfolioallocation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.MessageCard
import app.ui.components.NavDialog
import app.ui.components.TopBar
import ixvora.n739h8.nZDmA2.ui.attachdocuments.portfolioStrategyError
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyEffect
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyUiState
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fixed fraction of the progress track that is filled: 0.4 shows the bar 40 percent full, whatever
 * the state holds.
 */
private const val PORTFOLIO_STRATEGY_PROGRESS_COVERED = 0.4F

@Composable
fun PortfolioStrategyScreen(
    state: State<PortfolioStrategyUiState>,
    onEffect: (PortfolioStrategyEffect) -> Unit
) {
    // System back is sent as an effect instead of popping the screen directly, so whoever handles
    // onEffect decides where navigation goes.
    BackHandler { onEffect(PortfolioStrategyEffect.NavigateBack) }

    // Reading state.value here subscribes this composable to the State, so each new snapshot
    // recomposes the body and both overlays together.
    with(state.value) {
        Content(this, onEffect)
        // Both overlays depend only on flags in the state and leave the screen as soon as a later
        // snapshot clears them.
        if (showAllocationSheet) PortfolioAllocationSheet(onEffect)
        if (isExitDialogShown) ExitEnrollmentDialog(
            onDismiss = { onEffect(PortfolioStrategyEffect.ShowExitDialog) },
            onConfirm = { onEffect(PortfolioStrategyEffect.ShowAllocationSheet) }
        )
    }
}

@Composable
fun Content(
    uiState: PortfolioStrategyUiState,
    onEffect: (PortfolioStrategyEffect) -> Unit
) {
    // fillMaxSize stacks the top bar, progress bar, scrolling body and continue button from top to
    // bottom.
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            modifier = Modifier.padding(Dimens.standard),
            title = stringResource(R.string.advisor),
            onBackClick = { onEffect(PortfolioStrategyEffect.NavigateBack) },
            onExitClick = { onEffect(PortfolioStrategyEffect.DismissAllocationSheet) }
        )

        LinearProgressIndicator(
            progress = { PORTFOLIO_STRATEGY_PROGRESS_COVERED },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.standard,
                    top = Dimens.standardSmall,
                    end = Dimens.standard,
                    bottom = Dimens.large
                ),
            gapSize = -Dimens.xxSmall,
            color = MaterialTheme.colorScheme.surfaceTint,
            trackColor = MaterialTheme.colorScheme.outlineVariant
        ) {
            // No stop indicator is drawn at the end of the track
        }


        // weight(1f) gives this column all the height left after the fixed rows, so only the
        // middle part scrolls and the continue button stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = stringResource(R.string.portfolio_strategy_title),
                color = colorResource(R.color.enrollment_text_gray),
                style = MaterialTheme.typography.titleLarge,

                fontWeight = FontWeight.Medium
            )

            // Order decides precedence: with isLoading and hasError both true only NavDialog
            // shows, and the strategy body appears only when neither flag is set.
            when {
                uiState.isLoading -> NavDialog()
                uiState.hasError -> {
                    HeightSpacer(Dimens.xLarge)
                    // The only action inside the error block is reported as ShowHelp.
                    portfolioStrategyError {
                        onEffect(PortfolioStrategyEffect.ShowHelp)
                    }
                }

                else -> {
                    HeightSpacer(Dimens.small)
                    StrategyContent(uiState, onEffect)
                }
            }
        }

        // The continue button is hidden only on error; while loading it is still shown and
        // enabled, so Continue can be sent before the strategy has arrived.
        if (!uiState.hasError) {
            MessageCard(
                label = stringResource(R.string.continue_),
                enabled = true,
                onClick = {
                    onEffect(PortfolioStrategyEffect.Continue)
                }
            )
        }
    }
}

@Preview
@Composable
fun Preview() = ThemedContent {
    // Wrapping a default state in a MutableStateFlow and collecting it yields a State that never
    // changes, and the empty lambda drops every effect.
    PortfolioStrategyScreen(MutableStateFlow(PortfolioStrategyUiState()).collectAsState(), {})
}

@Composable
fun StrategyContent(
    uiState: PortfolioStrategyUiState,
    onEffect: (PortfolioStrategyEffect) -> Unit
) {
    Text(
        text = stringResource(R.string.portfolio_strategy_description),
        color = colorResource(R.color.enrollment_text_gray),
        style = MaterialTheme.typography.bodyLarge
    )

    HeightSpacer(Dimens.large)

    // Name and description are passed straight from the state, so empty strings render as blank
    // lines inside the card.
    StrategyCard(
        name = uiState.portfolioStrategyName,
        description = uiState.portfolioStrategyDescription
    )

    HeightSpacer(Dimens.standard)

    // The allocation card gets the whole state and the same callback, so its actions travel the
    // same effect path as the rest of the screen.
    AllocationCard(uiState, onEffect)
}

@Composable
fun StrategyCard(name: String, description: String) {
    // All six elevation values (default, pressed, focused, hovered, dragged, disabled) are zero,
    // so the card stays flat in every interaction state and is set apart only by its background
    // color.
    val elevation = CardDefaults.elevatedCardElevation(0.dp, 0.dp, 0.dp,
        0.dp, 0.dp, 0.dp
    )
    Card(
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.darker_card_background)
        ),
        elevation = elevation
    ) {
        Column(modifier = Modifier
            .padding(Dimens.standard)
            .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.portfolio_strategy),
                color = colorResource(R.color.enrollment_text_gray),
                style = MaterialTheme.typography.titleMedium,

                fontWeight = FontWeight.SemiBold
            )
            HeightSpacer(Dimens.standard)
            Text(
                text = name,
                color = colorResource(R.color.enrollment_text_gray),
                style = MaterialTheme.typography.headlineMedium,

                fontWeight = FontWeight.Medium
            )
            HeightSpacer(Dimens.small)
            Text(
                text = description,
                color = colorResource(R.color.enrollment_text_gray),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
