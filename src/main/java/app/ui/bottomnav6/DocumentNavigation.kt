package app.ui.bottomnav6

import androidx.navigation.NavController

// The documents tab's helpers that its hosts (app/ui/bottomnav2) import from here, written from
// them as app/ui/bottomnav/TabNavigation.kt writes the tab graph's: each opens the route named
// after it.

fun NavController.navigateForConfirm() = navigate("ForConfirm")
/**
 * These helpers, and the one above, use plain string routes. Each string must match a registered
 * route exactly, or navigate throws.
 */
fun NavController.navigateForDismiss() = navigate("ForDismiss")
fun NavController.navigateToFilePicker() = navigate("FilePicker")
fun NavController.navigateToRequestAudioPermission() = navigate("RequestAudioPermission")
fun NavController.navigateToStartSpeech() = navigate("StartSpeech")
fun NavController.navigateToStopSpeech() = navigate("StopSpeech")
