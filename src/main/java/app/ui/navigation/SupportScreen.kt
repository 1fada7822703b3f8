/*
 * Shows ChangelogScreen for this route and sends its events to ScreenViewModel. The view model's
 * effects are collected in a launched coroutine.
 */
package app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.screen.ChangelogScreen
import app.ui.screen.Contract
import app.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun SupportScreen(
    navController: NavController,
) {
    val viewModel: ScreenViewModel = koinViewModel<ScreenViewModel>()

    ChangelogScreen(
        onEvent = viewModel::setEvent,
    )
    // The collect call keeps running until this screen leaves composition, handling effects in the
    // order they arrive.
    LaunchedEffect(StringDecoder.decode("Yodo")) {
        viewModel.effect.onEach { uiEffect ->
        when (uiEffect) {
            is Contract.Effect.Action.NoEffect -> {
                // A NoEffect action returns to the previous destination on the back stack.
                navController.popBackStack()
            }
        }
    }.collect()
}
}
