package ixvora.n739h8.nZDmA2.ui.attachdocuments

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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

    // Launches the permission request once, when first composed.
    LaunchedEffect(Unit) {
        // The effect is keyed on a constant, so recompositions do not relaunch the
        // request.
        launcher.launch(StringDecoder.decode("Yot0F"))
    }
}
