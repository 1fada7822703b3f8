/*
 * Groups the scanner screen's contract types under one holder class. Intents are UiEvent, one-off
 * effects are UiEffect, and ScannerState is the UiState. Because the intent and effect hierarchies
 * are sealed, a when over them can cover every case without an else branch.
 */
package app.ui.nav.events

import app.main.AccountTypes as BillingModels
import app.ui.components.IconType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

internal class ScannerContract {

    internal sealed class ScannerIntent : UiEvent {
        internal object ScannerCloseIntent : ScannerIntent()

        internal object CameraPermissionIntent : ScannerIntent()

        /**
         * The flag is nullable, so a handler has to treat null as a case of its own, apart from
         * false.
         */
        internal data class CameraPermissionResultIntent(val isCameraPermissionGranted: Boolean?) : ScannerIntent()

    }

    internal sealed class ScannerEffect : UiEffect {
        /**
         * Nesting the navigation effects under one sealed class lets a handler catch all of them
         * with a single is NavigationEffect branch.
         */
        internal sealed class NavigationEffect : ScannerEffect() {
            internal object NavigationBackEffect : NavigationEffect()

            internal object NavigationHomeEffect : NavigationEffect()

            internal object NavigationSettingsEffect : NavigationEffect()

            internal data class OpenUrlEffect(val url: String) : NavigationEffect()
        }
    }

    internal data class ScannerState(
        val response: BillingModels.ErrorCode?,
        val responseMessage: String,
        val barcode: String,
        val iconState: IconType?,
        val remainingScans: Int,
        val shouldShowBarcode: Boolean,
        val shouldShowSuccessInfo: Boolean,
        val shouldShowServiceErrorInfo: Boolean,
        val checkForCameraPermissions: Boolean
    ) : UiState


}
