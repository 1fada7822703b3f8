/*
 * Hosts the bank-account linking screen. It draws AddAccountScreen from the view model's state and
 * forwards UI events to the view model. It also collects the view model's effect stream to
 * navigate, open URLs or start Plaid Link. A StartLink effect builds a Plaid handler from its link
 * token and hands it to an activity-result launcher. The launcher's result comes back to the view
 * model as a LinkOutcome event.
 */
package app.ui.plaidlink

import android.app.Application
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.account.AddAccountScreen
import app.ui.account.AddExternalAccountViewModel
import app.ui.account.LinkContract.ScreenEffect
import app.ui.account.LinkContract.ScreenEvent
import app.ui.bottomnav6.AppNavGraph
import app.ui.common.openUrl
import com.pelleza.link.FastOpenPlaidLink
import com.pelleza.link.Plaid
import com.pelleza.link.PlaidHandler
import com.pelleza.link.configuration.LinkTokenConfiguration
import com.pelleza.link.result.LinkResult
import com.pelleza.link.result.LinkSuccess
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun BankLinkScreen(controller: NavController) {
    val context = LocalContext.current
    // koinViewModel returns the same instance across recompositions, so events, effects and the
    // launcher callback all talk to one view model.
    val addExternalAccountViewModel = koinViewModel<AddExternalAccountViewModel>()
    val viewState = addExternalAccountViewModel.viewState


    // Every UI event from AddAccountScreen goes straight to setEvent with no filtering here.
    AddAccountScreen(viewState){ sendEvent(addExternalAccountViewModel, it) }

    //2) register the Android Activity-Result launcher once
    val linkLauncher = rememberLauncherForActivityResult(FastOpenPlaidLink()
    ) { result ->//result: LinkResult
        //3) forward the result (Success or Exit) back into the VM
        reportLinkResult(addExternalAccountViewModel, result)
    }

    // === 4. Collect Side-Effects ===================================
    LaunchedEffect(StringDecoder.decode("YoK6")) {
        // collect() suspends for as long as this effect stays in composition, so effects emitted
        // after the screen leaves composition are not handled here.
        addExternalAccountViewModel.effect
            .onEach { effect ->
                when (effect) {
                    ScreenEffect.Navigation.Back -> {
                        controller.popBackStack()
                    }

                    ScreenEffect.Navigation.NavigateHome -> {
                        AppNavGraph.navigateAndPopUpScreen9(controller)
                    }
                    ScreenEffect.Navigation.NavigateExit -> {
                        AppNavGraph.navigateToScreen48(controller)
                    }

                    is ScreenEffect.Navigation.OpenUrl -> openUrl(context,effect.url)

                    is ScreenEffect.Navigation.StartLink -> {
                        //4) Build the Plaid Config + create handler
                        val config = LinkTokenConfiguration
                            .Builder()
                            .token(effect.linkToken)
                            .build()

                        // Plaid.create takes an Application, so the application context is cast
                        // rather than passing the Activity context.
                        val handler: PlaidHandler = Plaid
                            .create(context.applicationContext as Application, config)
                        // 5) Immediately open the Plaid SDK UI
                        linkLauncher.launch(handler)
                    }
                }
            }.collect()
    }
}

private fun sendEvent(addExternalAccountViewModel: AddExternalAccountViewModel, screenEvent: ScreenEvent) {
    addExternalAccountViewModel.setEvent(screenEvent)
}

private fun reportLinkResult(addExternalAccountViewModel: AddExternalAccountViewModel, result: LinkResult) {
    // Only a LinkSuccess maps to true; an exit or any other LinkResult becomes LinkOutcome(false).
    addExternalAccountViewModel.setEvent(ScreenEvent.LinkOutcome(result is LinkSuccess))
}
