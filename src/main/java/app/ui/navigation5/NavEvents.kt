/*
 * Shows the contact info screen and turns the view model's navigation effects into NavController
 * moves or URL opens. The view model comes from Koin. Its view state and event setter go to
 * ContactInfoScreen, so user input reaches the view model. The view model answers through its
 * effect flow, which a LaunchedEffect collects so each emitted destination triggers one action.
 */
package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import com.example.app.ui.navigation.bottomnav.navigateAndPopUpToBottomNavigation
import com.example.app.ui.navigation.bottomnav.navigateAndPopUpToKycDestination
import com.example.app.ui.navigation.bottomnav.navigateBack
import com.example.app.ui.navigation.bottomnav.navigateBack3
import com.example.app.ui.navigation.bottomnav.navigateBack5
import com.example.app.ui.navigation.bottomnav.navigateToTakePicture
import app.ui.contactinfo.ContactInfo
import app.ui.contactinfo.ContactInfoScreen
import app.ui.contactinfo.OidcContactViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun HandleNavEvents(navController: NavController) {
    val viewModel: OidcContactViewModel = koinViewModel()
    // Context is read here because LocalContext can only be read during composition, not inside
    // the coroutine below.
    val context = LocalContext.current

    ContactInfoScreen(
        state = viewModel.viewState,
        event = viewModel::setEvent
    )

    // Collection starts when this composable enters composition and is cancelled when it leaves.
    // It restarts only if the key's value changes between recompositions.
    LaunchedEffect(StringDecoder.decode("Yoi0f")) {
        // Route each navigation effect emitted by the view model
        viewModel.effect.onEach {
            when (it) {
                ContactInfo.Navigation.Destination.EndJourney ->
                    navController.navigateAndPopUpToBottomNavigation()
                ContactInfo.Navigation.Destination.Back ->
                    navController.navigateBack()
                ContactInfo.Navigation.Destination.Finish ->
                    navController.navigateBack5()
                ContactInfo.Navigation.Destination.Proceed ->
                    navController.navigateBack3()
                is ContactInfo.Navigation.Destination.OpenUrl ->
                    context.openUrl(it.url)
                ContactInfo.Navigation.Destination.Dismiss ->
                    navController.navigateAndPopUpToKycDestination()
                ContactInfo.Navigation.Destination.Retry ->
                    navController.navigateToTakePicture()
            }
        }.collect()
    }
}
