package app.mobile.client.ui.navigation.bottomnav

import androidx.navigation.NavController
import runtime.strings.StringDecoder

/**
 * Back to the app's start (the sign-in route of the top graph, as AppNavHost starts without a token),
 * with the whole back stack dropped: after the app data is cleared no signed-in screen stays behind.
 */
fun NavController.navigateToApp() {
    navigate(StringDecoder.decode("YoNoS")) {
        // An inclusive pop to the graph's own id clears every entry, the graph's included.
        popUpTo(graph.id) {
            inclusive = true
        }
    }
}
