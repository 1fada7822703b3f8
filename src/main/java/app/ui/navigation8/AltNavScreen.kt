/*
 * Hosts a voice-call screen. It gets a VoiceCallViewModel from Koin, renders
 * UpdatePhoneNumberContent from the model's view state, and forwards every UI event to setEvent. A
 * coroutine tied to this composition collects the model's effect flow and navigates with the
 * controller when a dismiss effect arrives.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateAndPopUpScreen8
import app.ui.verification2.UpdatePhoneNumberContent
import app.ui.verification2.VoiceCallContract
import app.ui.verification2.VoiceCallViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun AltNavScreen(controller: NavController) {
    val viewModel: VoiceCallViewModel = koinViewModel()
    val state = viewModel.viewState

    UpdatePhoneNumberContent(
        voiceCallState = state,
        onEvent = { viewModel.setEvent(it) }
    )

    // Collection runs only while this screen is in composition, and leaving composition cancels
    // the coroutine.
    LaunchedEffect(StringDecoder.decode("YojK")){
        viewModel.effect.onEach { effect ->
            when(effect){
                VoiceCallContract.VoiceCallEffect.NavigationEffect.DismissEffect-> {
                    controller.navigateAndPopUpScreen8()
                }
            }
        }.collect()
    }
}
