/*
 * Resolves an OidcJourneyViewModel through Koin, renders PhoneVerificationScreen with its view
 * state, and sends each UI event back through setEvent. A LaunchedEffect collects the view model's
 * effect stream and turns each effect into navigation on the supplied NavController or a call to
 * openUrl.
 */
package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.contactinfo.viewmodel.JourneyContract.JourneyEffect.EffectFactory.NavigateBack
import app.ui.contactinfo.viewmodel.JourneyContract.JourneyEffect.EffectFactory.NavigateToValidation
import app.ui.contactinfo.viewmodel.JourneyContract.JourneyEffect.EffectFactory.ShowMessageEffect
import app.ui.contactinfo.viewmodel.OidcJourneyViewModel
import app.ui.contactinfo.viewmodel.PhoneVerificationScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen61

@OptIn(KoinInternalApi::class)
@Composable
fun AppNavHost(controller: NavController) {
    // Composing without a ViewModelStoreOwner throws, because the view model needs a store to be
    // kept in.
    val viewModelStoreParent = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(StringDecoder.decode("Yoi06"))
    val defaultExtras = defaultExtras(viewModelStoreParent)
    val koinScope = currentKoinScope()
    val kclass = OidcJourneyViewModel::class
    val viewModelClass = kclass
    val extras = defaultExtras
    val scope = koinScope
    val parameter = null
    // The view model is looked up in the owner's ViewModelStore, so a recomposition is handed the
    // stored instance.
    val viewModel: OidcJourneyViewModel = resolveViewModel(
        viewModelClass,
        viewModelStoreParent.viewModelStore,
        key = null,
        extras = extras,
        qualifier = null,
        scope,
        parameter
    )
    val context = LocalContext.current
    val viewState = viewModel.viewState
    PhoneVerificationScreen(viewState) { event -> viewModel.setEvent(event) }

    // The key is constant, so collection starts once when this enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(StringDecoder.decode("Yoi0o")) {
        val to = viewModel.effect
        // onEach with collect handles the effects one at a time, in the order they are emitted.
        to.onEach { effect ->
            when (effect) {
                NavigateBack -> {
                    controller.navigateAndPopUpScreen18()
                }

                NavigateToValidation -> {
                    controller.navigateToScreen61()
                }

                is ShowMessageEffect -> {
                    // The effect's message is passed to openUrl as its second argument, with the
                    // context captured during composition.
                    openUrl(context, effect.message)
                }
            }
        }.collect()
    }
}
