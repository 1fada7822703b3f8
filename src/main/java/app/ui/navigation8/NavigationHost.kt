/*
 * Hosts the OTP verification screen. It gets OtpVerificationViewModel from Koin, renders its
 * viewState with verifyOtpContent, and forwards every user action to setEvent. One-shot effects
 * from the view model's effect flow become navigation calls on the passed controller, so the view
 * model never holds a NavController.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpEffectBase
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpUserAction
import app.ui.verification2.OtpVerificationViewModel
import app.ui.verification2.verifyOtpContent

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen11
import app.ui.bottomnav6.navigateAndPopUpScreen8
import app.ui.bottomnav6.navigateToScreen88

@Composable
fun NavigationHost(
    controller: NavController
) {
    val viewModel: OtpVerificationViewModel = koinViewModel()
    val state = viewModel.viewState
    val isDefaultEvent:(OtpUserAction) -> Unit = { viewModel.setEvent(it)}
    verifyOtpContent(
        state = state,
        onEvent = isDefaultEvent
    )
    // The collection runs in a coroutine tied to this composable. It is cancelled when the
    // composable leaves composition and restarted only if the decoded key changes, not on ordinary
    // recomposition.
    LaunchedEffect(StringDecoder.decode("YojD")) {
     viewModel.effect.onEach { effect ->
      when (effect){
          // NavigateHome only pops the current entry off the back stack. The other handled effects
          // call navigation helpers from the bottomnav6 package.
          OtpEffectBase.OtpEffectResult.NavigateHome ->{
              controller.popBackStack()
          }

          OtpEffectBase.OtpEffectResult.ShowDialog ->{
              controller.navigateToScreen88()

          }

          OtpEffectBase.OtpEffectResult.ShowToast -> controller.navigateAndPopUpScreen11()
          OtpEffectBase.OtpEffectResult.NavigateBack -> controller.navigateAndPopUpScreen8()
      }
     }.collect()
    }

}
