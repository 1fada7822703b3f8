package app.ui.disclaimer.composables

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The live barcode scan's contract, under the name its view model and layout pieces use: the
 * analyzer's results and the buttons come in, navigation goes out.
 */
class ProfileContract {

    /**
     * The analyzer's results and the buttons arrive as these three events.
     */
    sealed class ProfileEvent : UiEvent {
        /** One analyzer result: whether a barcode was read, and its value. */
        data class BarcodeEvent(val state: Boolean, val barcode: String?) : ProfileEvent()
        data object CloseEvent : ProfileEvent()
        data object BackPressed : ProfileEvent()
    }

    /**
     * Only isCameraFlashOn has a default, so the flash starts off. Every other field must be
     * given.
     */
    data class ProfileViewState(
        val scansRemaining: Int,
        val hasScanned: Boolean,
        val showScanFailed: Boolean,
        val barcodeVerifiedStatus: VerificationStatus,
        val remoteScanButtonClicked: Boolean,
        val indicatorThreshold: Int,
        val isCameraFlashOn: Boolean = false,
    ) : UiState

    /**
     * The entries run in order from not verified to verified.
     */
    enum class VerificationStatus {
        NOT_VERIFIED,
        VERIFICATION_INITIATED,
        VERIFICATION_IN_PROGRESS,
        VERIFIED
    }

    /**
     * ProfileEffectType is the only branch, so its three navigations are every effect.
     */
    sealed class ProfileEffect : UiEffect {
        sealed class ProfileEffectType : ProfileEffect() {
            data object NavigateHomeEffect : ProfileEffectType()
            data object NavigateBackEffect : ProfileEffectType()
            /** Leaves for the lookup result once a scan has been verified. */
            data object NavigateLoginEffect : ProfileEffectType()
        }
    }
}
