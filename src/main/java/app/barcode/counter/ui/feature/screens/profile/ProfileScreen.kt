package app.barcode.counter.ui.feature.screens.profile

import android.Manifest
import android.content.pm.PackageManager
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.format.BarcodeAnalyzer
import app.ui.disclaimer.composables.ProfileContract
import app.ui.disclaimer.composables.ScanLayoutContent

/** The live barcode scan's view model, under the name its route (app.ui.nav.screens.ProfileRoute) asks Koin for. */
typealias ProfileViewModel = app.ui.disclaimer.composables.ScanBarcodeViewModel

/**
 * The live barcode scan that ProfileRoute draws, written from it: the camera's frames go through
 * the app's BarcodeAnalyzer (each read barcode, or a failed read, is sent as a BarcodeEvent) under
 * the scan layout (counter, hint, type-in card). Without the camera permission only the layout
 * shows.
 */
@Composable
fun ProfileScreen(
    uiState: State<ProfileContract.ProfileViewState>,
    setEvent: (ProfileContract.ProfileEvent) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    Box(modifier = Modifier.fillMaxSize()) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { viewContext ->
                    val controller = LifecycleCameraController(viewContext)
                    controller.setImageAnalysisAnalyzer(
                        ContextCompat.getMainExecutor(viewContext),
                        BarcodeAnalyzer(
                            onSuccess = { barcode ->
                                setEvent(ProfileContract.ProfileEvent.BarcodeEvent(barcode != null, barcode?.rawValue))
                            },
                            onError = { setEvent(ProfileContract.ProfileEvent.BarcodeEvent(false, null)) }
                        )
                    )
                    controller.bindToLifecycle(lifecycleOwner)
                    PreviewView(viewContext).also { it.controller = controller }
                }
            )
        }
        ScanLayoutContent(state = uiState.value, onEvent = setEvent)
    }
}
