/*
 * Maps each scanner effect to an action. Back, Retry and Dismiss navigate with the controller,
 * while Finish and OpenUrl leave the nav graph and use the Android context instead.
 */
package app.ui.nav.screens

import android.content.Context
import androidx.navigation.NavController
import app.ui.common.openAppSettings
import app.ui.common.openUrl
import ixvora.n739h8.nZDmA2.ui.barcodecounter.ScannerStates
import app.ui.bottomnav6.navigateBack
import app.ui.bottomnav6.navigateToHome
import app.ui.bottomnav6.navigateToRetry

internal fun SettingsEffectCollector(
  navController: NavController,
  context: Context,
  effect: ScannerStates.ScannerEffect,
) {
  when (effect) {
    ScannerStates.ScannerEffect.Navigation.Back -> navController.navigateBack()
    ScannerStates.ScannerEffect.Navigation.Finish -> context.openAppSettings()
    is ScannerStates.ScannerEffect.Navigation.OpenUrl -> openUrl(context, effect.url)
    ScannerStates.ScannerEffect.Navigation.Retry -> navController.navigateToRetry()
    ScannerStates.ScannerEffect.Navigation.Dismiss -> navController.navigateToHome()
  }
}
