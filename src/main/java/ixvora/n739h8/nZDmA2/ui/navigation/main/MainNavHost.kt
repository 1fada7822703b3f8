/*
 * Shows the agreement screen and turns its outcomes into navigation. An AgreementViewModel is
 * resolved through Koin against the nearest ViewModelStoreOwner, so recompositions reuse the same
 * instance. AgreementScreen reads its view state and reports user input through setEvent. Effects
 * are collected in a launched coroutine: BackPressed pops the back stack, and NavigateHome calls
 * navigateAndPopUpScreen11 on the controller.
 */
package ixvora.n739h8.nZDmA2.ui.navigation.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen11
import com.example.app.ui.screens.account.agreement.AgreementContract
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.AgreementScreen
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.AgreementViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi

@Composable
@OptIn(KoinInternalApi::class)
fun MainNavHost(navController: NavController) {
    val owner = checkNotNull(LocalViewModelStoreOwner.current){
        StringDecoder.decode("Yoz5")
    }
    // Resolving against the owner's store keeps one view model per store, instead of a new one on
    // each recomposition. It lives as long as that store does.
    val viewModel: AgreementViewModel = resolveViewModel(
        vmClass = AgreementViewModel::class,
        viewModelStore = owner.viewModelStore,
        extras = defaultExtras(owner),
        scope = currentKoinScope()
    )
    AgreementScreen(
        state = viewModel.viewState,
        callback = { viewModel.setEvent(it) }
    )
    // Turns one-shot effects from the view model into navigation actions.
    LaunchedEffect(StringDecoder.decode("YozF")) {
        viewModel.effect.onEach {
            when (it) {
                AgreementContract.AgreementEffect.MainEffectTarget.BackPressed -> {
                    navController.popBackStack()
                }
                AgreementContract.AgreementEffect.MainEffectTarget.NavigateHome -> {
                    navController.navigateAndPopUpScreen11()
                }
            }
        }.collect()
    }
}
