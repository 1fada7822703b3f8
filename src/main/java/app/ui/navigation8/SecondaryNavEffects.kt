/*
 * Hosts the address form and handles its navigation effects. The view model comes from Koin and
 * receives the form's events through setEvent. Its back-navigation effect pops the current
 * destination off the stack.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.profile.address.editor.AddressEditorScreen
import app.ui.profile.address.editor.AddressFormScreen
import app.ui.profile.address.editor.EditAddressViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun SecondaryNavEffects(navController: NavController) {
    val viewModel = koinViewModel<EditAddressViewModel>()

    AddressFormScreen(
        viewModel.viewState,
        { event -> viewModel.setEvent(event) },
    )

    // The effect's coroutine keeps the effect collection alive for as long as this composable
    // stays in composition.
    LaunchedEffect(StringDecoder.decode("YojB")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    AddressEditorScreen.AddressEffect.NavigationEffect.BackNavigation -> {
                        navController.popBackStack()
                    }
                }
            }
            .collect()
    }
}
