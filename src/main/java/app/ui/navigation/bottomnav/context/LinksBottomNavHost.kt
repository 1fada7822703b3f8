/*
 * Shows the fund lineup from a FundLineupViewModel and reacts to its navigation effects: it opens
 * a URL through the Android context, pops the bottom back stack, or navigates again for a retry.
 */
package app.ui.navigation.bottomnav.context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.fund.list.FundLineupContract
import app.ui.fund.list.FundLineupViewModel
import app.ui.fund.list.LineUpContent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainW

@Composable
fun LinksScreen(
    bottomController: NavController,
) {
    val viewModel: FundLineupViewModel = koinViewModel()

    // Read during composition because composition locals cannot be read inside the effect lambda;
    // the captured context is used for openUrl.
    val context = LocalContext.current
    val state = viewModel.viewState

    LineUpContent(state, viewModel::setEvent)

    LaunchedEffect(StringDecoder.decode("Yoc6")) {
        viewModel.effect.onEach { action ->
            when (action) {
                is FundLineupContract.FundLineupAction.NavigationAction.OpenUrl ->
                    context.openUrl(action.url)

                // popBackStack returns false when there is nothing to pop, and that result is
                // ignored here.
                FundLineupContract.FundLineupAction.NavigationAction.CloseScreen ->
                    bottomController.popBackStack()

                FundLineupContract.FundLineupAction.NavigationAction.RetryLoad ->
                    bottomController.navigateToPlainW()
            }
        }.collect()
    }
}
