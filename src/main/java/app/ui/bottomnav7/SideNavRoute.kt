/*
 * Binds the contact information screen to its Koin-provided view model and maps its confirmation
 * effects to bottom-navigation moves. State goes to ContactInformationContent and user events
 * return through setEvent, while a launched coroutine collects effects until this composable
 * leaves composition.
 */
@file:JvmName("SideNavRoute")

package app.ui.bottomnav7

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateAndPopUpScreen14
import app.ui.bottomnav6.navigateToScreen35
import app.ui.contactinfo3.ContactInfoViewModel
import app.ui.contactinfo3.ContactInformationContent
import app.ui.contactinfo3.ContactInfoContract
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Shows the contact information screen and handles its navigation effects.
 *
 * @param bottomNavController The [NavHostController] of the bottom navigation.
 */
@Composable
fun SideNavHost(
    bottomNavController: NavHostController
) {
    val viewModel: ContactInfoViewModel = koinViewModel()

    ContactInformationContent(
        state = viewModel.viewState,
        onEvent = viewModel::setEvent
    )

    // Keyed on a decoded constant, so recomposition does not restart collection while that value
    // is unchanged.
    LaunchedEffect(StringDecoder.decode("YoQQ")) {
        viewModel.effect.onEach {
            when (it) {
                ContactInfoContract.SetupDialogEvent.ConfirmationEvent.ContinueSetup -> {
                    // This is the same destination the agreement screen's Close effect uses.
                    bottomNavController.navigateAndPopUpScreen14()
                }

                ContactInfoContract.SetupDialogEvent.ConfirmationEvent.DismissConfirmation -> {
                    bottomNavController.navigateToScreen35()
                }
            }
        }.collect()
    }
}
