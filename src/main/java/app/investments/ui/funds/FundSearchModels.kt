/*
 * Defines the fund search screen's contract: an immutable state snapshot, the actions that drive
 * it, and the navigation effects emitted in response.
 */
package app.investments.ui.funds

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.FundDetailsModel
import ui.investments.FundPosition

class FundSearchModels {

    data class FundSearchState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val showDisclosures: Boolean,
        val availableFunds: List<FundPosition>,
        val selectedAccount: FundDetailsModel.Account?,
        val filteredFunds: List<FundPosition>,
        val checkForAudioPermission: Boolean,
        val searchString: String,
        val isSpeechRecognizerStateListening: Boolean,
        val isAudioPermissionGranted: Boolean?,
        val showAudioPermissionsRequiredDialog: Boolean
    ) : UiState

    /**
     * Object actions carry no data, and each is a single shared instance; data class actions carry
     * the value their handler needs.
     */
    sealed class UiAction : UiEvent {
        object GoBack : UiAction()

        object ShowDisclosures : UiAction()

        object SubmitSearch : UiAction()

        object DismissDialog : UiAction()

        object ClearSearch : UiAction()

        object StartVoiceSearch : UiAction()

        object StopVoiceSearch : UiAction()

        /**
         * Created with no argument, this carries false.
         */
        data class SetLoadingState(val state: Boolean = false) : UiAction()

        object Retry : UiAction()

        data class AccountSelected(val selectedAccount: FundDetailsModel.Account) : UiAction()

        data class AccountDetailsOpened(val selectedAccount: FundDetailsModel.Account) : UiAction()

        data class FundSelected(val availableFund: FundPosition) : UiAction()

        data class SearchSubmitted(val searchString: String) : UiAction()

        data class AudioPermissionResult(val isAllowed: Boolean) : UiAction()

        data class SearchQueryChanged(val searchString: String) : UiAction()

        data class SpeechListeningChanged(val isListening: Boolean) : UiAction()
    }

    /**
     * NavigationEffect is the only subtype here, so a when over SideEffect is exhaustive with just
     * its four cases.
     */
    sealed class SideEffect : UiEffect {

        sealed class NavigationEffect : SideEffect() {
            object DismissScreen : NavigationEffect()

            object NavigateToHome : NavigationEffect()

            /**
             * The url is carried as given, with no format check here.
             */
            data class OpenUrl(val url: String) : NavigationEffect()

            object NavigateToAccounts : NavigationEffect()
        }
    }
}
