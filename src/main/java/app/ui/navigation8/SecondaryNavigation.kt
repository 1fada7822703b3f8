/*
 * Hosts the communication preferences screen. State from EmailSettingsViewModel2 is rendered, user
 * events go to setEvent, and the effect flow is collected inside a LaunchedEffect to drive the
 * controller.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import app.ui.emailsettings.CommunicationPreferencesScreen
import app.ui.emailsettings.EmailPreferencesContract
import app.ui.emailsettings.EmailSettingsViewModel2

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun SecondaryNavigationHost(
    controller: NavController
) {
    val viewModel: EmailSettingsViewModel2 = koinViewModel()
    val state = viewModel.viewState
    val isDefaultEvent:(EmailPreferencesContract.EmailPreferencesEvent) -> Unit = { viewModel.setEvent(it)}
    CommunicationPreferencesScreen(
        state = state,
        onEvent = isDefaultEvent
    )
    LaunchedEffect(StringDecoder.decode("Yojf")) {
      viewModel.effect.onEach { effect ->
       when (effect){
           // Back is the only effect handled, and it pops the back stack. Any other effect value
           // matches no branch and is consumed without action.
           EmailPreferencesContract.NavigationEffect.Navigate.Back ->{
               controller.popBackStack()
           }
       }
      }.collect()
    }

}
