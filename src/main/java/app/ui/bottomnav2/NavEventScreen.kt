/*
 * Binds the document picker screen to its Koin-resolved view model and turns the view model's
 * effects into navigation. State goes into DocumentPickerScreen, user events return through
 * setEvent, and a launched effect routes each effect to a NavController call or app settings.
 */
package app.ui.bottomnav2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateToFilePicker
import app.ui.bottomnav6.navigateToRequestAudioPermission
import app.ui.bottomnav6.navigateToStartSpeech
import app.ui.bottomnav6.navigateToStopSpeech
import app.ui.common.openAppSettings
import app.ui.documentpicker.AttachDocumentsViewModel
import app.ui.documentpicker.DocumentPickerContract.PickerEffect
import app.ui.documentpicker.DocumentPickerScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

@Composable
fun Content(controller: NavController) {
    val context = LocalContext.current
    // Throws when no ViewModelStoreOwner is in the composition, because the view model must live
    // in some store.
    val viewStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { StringDecoder.decode("Yoy3") }
    val extras = defaultExtras(viewStoreOwner)
    val koinContext = currentKoinScope()
    // Resolving against the owner's store returns the same instance on recomposition instead of
    // creating a new one.
    val viewModel: AttachDocumentsViewModel = resolveViewModel(
        AttachDocumentsViewModel::class, viewStoreOwner.viewModelStore, null, extras, null, koinContext,
        null)
    DocumentPickerScreen(state = viewModel.viewState, onEvent = viewModel::setEvent)

    // The key is tied to no state, so collection starts once on entering composition and is
    // cancelled on leaving.
    LaunchedEffect(StringDecoder.decode("Yoyq")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is PickerEffect.Navigation.OpenFilePicker -> {
                    controller.navigateToFilePicker()
                }
                PickerEffect.Navigation.RequestAudioPermission -> {
                    controller.navigateToRequestAudioPermission()
                }
                PickerEffect.Navigation.StartSpeech -> {
                    controller.navigateToStartSpeech()
                }
                PickerEffect.Navigation.StopSpeech -> {
                    controller.navigateToStopSpeech()
                }
                PickerEffect.Navigation.OpenCamera -> {
                    openAppSettings(context)
                }
            }
        }.collect()
    }
}
