/*
 * Shows the passkey setup screen backed by an IdentityVerificationViewModel taken from Koin, and
 * turns the view model's effects into navigation. User events go from PasskeySetupScreen to
 * viewModel.setEvent. The view model answers through its effect flow, which a LaunchedEffect
 * collects. Each effect becomes a NavController call, or opens a URL in the browser.
 */
package app.ui.navigation5

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract as ContactInfoScreenState
import app.ui.contact.info2.IdentityVerificationViewModel
import app.ui.contact.info2.PasskeySetupScreen
import app.ui.contract.UiEvent
import core.util.ObjectEquality
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToOtpSentScreen
import app.ui.bottomnav6.navigateToScreen52
import app.ui.bottomnav6.navigateToScreen61
import app.ui.bottomnav6.navigateToScreen90
import app.ui.bottomnav6.navigateToScreen91

@Composable
fun NavigationHost(controller: NavController) {
    // Resolving the view model needs a ViewModelStoreOwner in the composition, so the host fails
    // right away if there is none.
    val current = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(StringDecoder.decode("Yoi4").toString())
    val extras = defaultExtras(current)
    val scope = currentKoinScope()
    // The view model is tied to the owner's store, so recomposition gets the same instance for as
    // long as that owner lives.
    val viewModel = resolveViewModel(IdentityVerificationViewModel::class,
        current.viewModelStore,
        null,
        extras,
        null,
        scope,
        null) as IdentityVerificationViewModel
    // The context is kept only for openUrl in the effect handler.
    val context = LocalContext.current as Context
    val viewState = viewModel.viewState
    // The screen gets the view state as it is, and every event it raises goes straight to
    // setEvent.
    PasskeySetupScreen(viewState, { event ->
        viewModel.setEvent(event)
    })
    // Route each one-shot effect from the view model to navigation or the browser.
    LaunchedEffect(StringDecoder.decode("Yoia")) {
        // The key never changes, so this collection starts once and is not restarted on
        // recomposition. It is cancelled when the host leaves the composition.
        viewModel.effect.onEach { effect ->
            if (ObjectEquality.areEqual(effect,
                    ContactInfoScreenState.Effect.Navigation.JourneyEndedEffect)) {
                controller.navigateAndPopUpScreen18()
            } else {
                if (ObjectEquality.areEqual(effect,
                        ContactInfoScreenState.Effect.Navigation.NavigateToContactInfoEffect)) {
                    controller.navigateToScreen61()
                } else {
                    if (ObjectEquality.areEqual(effect,
                            ContactInfoScreenState.Effect.Navigation.ProceedEffect)) {
                        controller.navigateToScreen90()
                    } else {
                        // ShowToastEffect is checked by type, not by equality, because it carries
                        // a url. Despite its name, this branch opens that url rather than showing
                        // a toast.
                        if (effect is ContactInfoScreenState.Effect.Navigation.ShowToastEffect) {
                            openUrl(context, effect.url)
                        } else {
                            if (ObjectEquality.areEqual(effect,
                                    ContactInfoScreenState.Effect.Navigation.NavigateToUpdatePhoneAndEmailEffect)) {
                                controller.navigateToScreen52()
                            } else {
                                if (ObjectEquality.areEqual(effect,
                                        ContactInfoScreenState.Effect.Navigation.ShowOtpSentEffect)) {
                                    controller.navigateToOtpSentScreen()
                                } else {
                                    // An effect that matches none of the cases above throws
                                    // NoWhenBranchMatchedException. This ends the collection.
                                    if (!ObjectEquality.areEqual(effect,
                                            ContactInfoScreenState.Effect.Navigation.NavigateToUpdatePhoneEffect)) throw NoWhenBranchMatchedException()
                                    controller.navigateToScreen91()
                                }
                            }
                        }
                    }
                }
            }
            Unit
        }.collect()
        Unit
    }
}
