/*
 * Shows the about-us screen with a view model from Koin, sends each UI event to that view model,
 * and collects its one-off effects in a coroutine, where a Back effect pops the navigation back
 * stack.
 */
package com.example.app.ui.navigation.account.aboutus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import com.example.app.ui.feature.account.aboutus.AboutUsContract
import com.example.app.ui.feature.account.aboutus.AboutUsScreen
import com.example.app.ui.feature.account.aboutus.AboutUsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ScreenWithEffects(
    navController: NavController,
) {
    val viewModel: AboutUsViewModel = koinViewModel()
    AboutUsScreen(
        state = viewModel.viewState,
        onEvent = { viewModel.setEvent(it) },
    )

    // The coroutine restarts only when this key changes, and while it runs it handles every effect
    // the view model emits.
    LaunchedEffect(key1 = StringDecoder.decode("YoRo")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is AboutUsContract.Effect.Navigation.Back -> {
                    // Returns to the previous destination on the back stack.
                    navController.popBackStack()
                }
            }
        }.collect()
    }
}
