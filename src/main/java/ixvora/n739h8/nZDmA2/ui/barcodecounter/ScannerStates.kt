/*
 * Groups the contract types of a scanner screen under one holder class: the events it accepts, the
 * navigation effects it emits and its screen state. Events and effects are sealed, so a when over
 * them can be exhaustive.
 */
package ixvora.n739h8.nZDmA2.ui.barcodecounter

import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ScannerStates {
    sealed class ScannerEvent : UiEvent {
        object StartScan : ScannerEvent()
        object StopScan : ScannerEvent()
        /**
         * isGranted defaults to false, so CameraPermissionResult() with no argument reports a
         * denied permission.
         */
        data class CameraPermissionResult(val isGranted: Boolean = false) : ScannerEvent()
        object RequestPermission : ScannerEvent()
        object ShowNotFound : ScannerEvent()
        object ShowPermissionRequired : ScannerEvent()
        object DismissDialog : ScannerEvent()
        /**
         * With no argument, showScreen is false.
         */
        data class ShowScreenEvent(val showScreen: Boolean = false) : ScannerEvent()
        object ContinueScan : ScannerEvent()
        object OpenSettings : ScannerEvent()
    }

    sealed class ScannerEffect : UiEffect {
        /**
         * Every effect declared here is a Navigation subtype.
         */
        sealed class Navigation : ScannerEffect() {
            data class OpenUrl(val url: String) : Navigation()
            object Finish : Navigation()
            object Back : Navigation()
            object Retry : Navigation()
            object Dismiss : Navigation()
        }
    }

    /**
     * No field has a default, so every constructor call must pass all eight values.
     */
    data class ScannerScreenState(
        val isDoneInitializing: Boolean,
        val scansRemaining: Int,
        val checkForCameraPermission: Boolean,
        val cameraPermissionState: AccountTypes.PermissionState,
        val showCameraNotFoundDialog: Boolean,
        val showCameraPermissionRequiredDialog: Boolean,
        val indicatorThresholdCount: Int,
        val showIneligibleHsaAccountMessage: Boolean
    ) : UiState
}
