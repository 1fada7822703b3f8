/*
 * Hosts the transaction details screen on an attachment view model from Koin, passing the screen's
 * events back to that view model and turning its camera and permission effects into navigation.
 * Before rendering, it asks the package manager about a system feature and, when the feature is
 * present, sends a DismissDialog event; this check runs on every composition. A LaunchedEffect
 * collects the effect flow while the composable stays in composition, and each camera status maps
 * to popping the back stack, a navigation helper or opening the app settings.
 */
package ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.common.openAppSettings
import ui.accounts.details.compose.AttachmentContract
import com.client.mobile.ui.feature.main.detail.attachment.AttachmentViewModel
import ui.accounts.details.compose.TransactionDetailsScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateOnCameraOpened
import app.ui.bottomnav.navigateOnPermissionDenied
import app.ui.bottomnav.navigateOnPermissionDeniedPermanently
import app.ui.bottomnav.navigateOnPermissionGranted
import app.ui.bottomnav.navigateOnPermissionRationale

@Composable
fun observeFeatureEffects(navController: NavController) {
    val context = LocalContext.current
    // koinViewModel resolves the view model against the current ViewModelStoreOwner, so
    // recompositions get the same instance and its state.
    val viewModel = koinViewModel<AttachmentViewModel>()
    // Tell the view model up front when the device reports the queried system feature
    val hasFeature = context.packageManager.hasSystemFeature(StringDecoder.decode("YoF6"))
    if (hasFeature) {
        viewModel.setEvent(AttachmentContract.AttachmentEvent.DismissDialog)
    }
    val viewState = viewModel.viewState
    TransactionDetailsScreen(viewState, { event ->
        viewModel.setEvent(event)
    })
    // The key is a constant, so the coroutine starts once when the composable enters composition,
    // is not restarted on recomposition, and is cancelled when the composable leaves.
    LaunchedEffect(StringDecoder.decode("YoFF")){
        // collect() suspends until the flow ends or the coroutine is cancelled, and onEach handles
        // each effect as it arrives.
        viewModel.effect.onEach { it ->
            when (it) {
                AttachmentContract.CameraAction.CameraStatus.CameraUnavailable -> {
                    navController.popBackStack()
                }
                AttachmentContract.CameraAction.CameraStatus.PermissionDeniedPermanently -> {
                    navController.navigateOnPermissionDeniedPermanently()
                }
                AttachmentContract.CameraAction.CameraStatus.CameraOpened -> {
                    navController.navigateOnCameraOpened()
                }
                AttachmentContract.CameraAction.CameraStatus.CameraClosed -> {
                    // This branch goes through the Android context, not the NavController, so the
                    // back stack is left as it is.
                    context.openAppSettings()
                }
                AttachmentContract.CameraAction.CameraStatus.PermissionGranted -> {
                    navController.navigateOnPermissionGranted()
                }
                AttachmentContract.CameraAction.CameraStatus.PermissionDenied -> {
                    navController.navigateOnPermissionDenied()
                }
                AttachmentContract.CameraAction.CameraStatus.PermissionRationale -> {
                    navController.navigateOnPermissionRationale()
                }
            }
        }.collect()
    }
}
