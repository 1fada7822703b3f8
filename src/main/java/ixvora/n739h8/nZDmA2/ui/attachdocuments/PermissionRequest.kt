package ixvora.n739h8.nZDmA2.ui.attachdocuments

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import runtime.strings.StringDecoder

@Composable
fun PermissionRequest(callbacks: PermissionResultCallbacks) {
    // The launcher is remembered across recompositions, so the result callback stays registered.
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                callbacks.onGranted()
            } else {
                callbacks.onDenied()
            }
        }

    // Launches the permission request after each successful composition.
    SideEffect {
        // SideEffect runs after every successful composition, so each recomposition relaunches the
        // request.
        launcher.launch(StringDecoder.decode("Yot0F"))
    }
}
