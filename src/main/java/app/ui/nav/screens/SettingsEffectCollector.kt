package app.ui.nav.screens

import android.content.Context
import androidx.navigation.NavController
import app.ui.common.openAppSettings
import app.ui.common.openUrl
import ixvora.n739h8.nZDmA2.ui.barcodecounter.ScannerStates
import app.ui.bottomnav6.navigateBack
import app.ui.bottomnav6.navigateToHome
import app.ui.bottomnav6.navigateToRetry

/**
 * Maps scanner effects either to graph navigation or to intents through the context.
 */
internal fun SettingsEffectCollector(
  navController: NavController,
  context: Context,
  effect: ScannerStates.Effect,
) {
  when (effect) {
    ScannerStates.Effect.Navigation.Back -> navController.navigateBack()
    // Finish opens the system app settings, not a navigation step.
    ScannerStates.Effect.Navigation.Finish -> openAppSettings(context)
    is ScannerStates.Effect.Navigation.OpenUrl -> openUrl(context, effect.url)
    ScannerStates.Effect.Navigation.Retry -> navController.navigateToRetry()
    // Dismiss leads to home, not back.
    ScannerStates.Effect.Navigation.Dismiss -> navController.navigateToHome()
  }
}
