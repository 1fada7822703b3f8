/*
 * Shows the tax forms screen from the view model's state and forwards screen events to the view
 * model through dispatchEvent. It also carries out the view model's one-shot effects: popping the
 * back stack, opening a URL, or opening a PDF by URI. Both opening effects use the Context read
 * from composition.
 */
package app.ui.navigation.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.common.openPdf
import app.ui.common.openUrl
import app.ui.statements.ScreenContract
import app.ui.statements.TaxFormsScreen
import app.ui.statements.TaxStatementsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveEffects(navController: NavController) {
    // With no store owner there is nothing to scope the view model to, so composition stops with
    // an exception.
    val current = LocalViewModelStoreOwner.current ?: throw IllegalStateException(StringDecoder.decode("YogF"));
    val viewModel = koinViewModel<TaxStatementsViewModel>(viewModelStoreOwner = current);
    val context = LocalContext.current;
    val viewState = viewModel.viewState;
    TaxFormsScreen(viewState) { dispatchEvent(viewModel, it) };
    // The collection runs in this effect's coroutine. It lasts while the composable stays in
    // composition and is not restarted while the decoded key stays equal.
    LaunchedEffect(StringDecoder.decode("Yog6")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    is ScreenContract.ScreenEffect.ScreenEffectType.PopBackEffect -> navController.popBackStack()
                    is ScreenContract.ScreenEffect.ScreenEffectType.OpenUrlEffect -> openUrl(context, effect.url)
                    is ScreenContract.ScreenEffect.ScreenEffectType.OpenUriEffect -> context.openPdf(effect.uri)
                }
            }
            .collect()
    }
}

private fun dispatchEvent(viewModel: TaxStatementsViewModel, event: ScreenContract.ScreenEvent) {
    viewModel.setEvent(event)
}
