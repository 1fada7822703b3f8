/*
 * Hosts the contact details screen, using a ProfileViewModel obtained from Koin. ContactInfoScreen
 * renders viewState and sends UI events back through setEvent. A launched effect collects the view
 * model's effect flow and maps each ExternalNavigation target to a NavController call or to
 * opening a URL with the current context.
 */
package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen16
import app.ui.bottomnav6.navigateToScreen63
import app.ui.common.openUrl
import app.ui.contact.preview2.ContactDetailsStates.NavigationTarget.ExternalNavigation.Close
import app.ui.contact.preview2.ContactDetailsStates.NavigationTarget.ExternalNavigation.BackNavigation
import app.ui.contact.preview2.ContactDetailsStates.NavigationTarget.ExternalNavigation.Home
import app.ui.contact.preview2.ContactDetailsStates.NavigationTarget.ExternalNavigation.OpenUrl
import app.ui.contact.preview2.ContactInfoScreen
import app.ui.contact.preview2.ProfileViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun StateEffectNavHost(navController: NavController){
   val viewModel = koinViewModel<ProfileViewModel>()
   val context = LocalContext.current

   // Remembering the lambda against viewModel keeps the same callback instance across
   // recompositions until the view model changes.
   ContactInfoScreen(viewModel.viewState,
       remember(viewModel){
        {uiEvent -> viewModel.setEvent(uiEvent)}
       })
   // collect suspends here for as long as the effect runs, handling each emitted target in order.
   LaunchedEffect(key1 = StringDecoder.decode("Yoih")) {
      viewModel.effect.onEach { effects ->
         when(effects){
            is OpenUrl ->{ context.openUrl(effects.url)}
            // Close and BackNavigation lead to different destinations: Close uses the pop-up
            // variant, and BackNavigation calls navigateToScreen63.
            Close -> navController.navigateAndPopUpScreen18()
            Home -> navController.navigateToScreen16()
            BackNavigation -> navController.navigateToScreen63()
         }
      }.collect()
   }
}
