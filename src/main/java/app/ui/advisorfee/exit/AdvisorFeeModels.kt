/*
 * Holds the immutable screen state for the advisor fee step and the one-shot effects for the exit
 * dialog's three possible outcomes. The state implements UiState and the outcomes implement
 * UiEffect, so both fit the shared UI contract.
 */
package app.ui.advisorfee.exit

import runtime.strings.StringDecoder
import app.ui.contract.UiEffect
import app.ui.contract.UiState
import ui.advisor.model.AdvisorSection

class AdvisorFeeModels {
    data class AdvisorFeeUiState(
        val isLoading: Boolean,
        val advisorSectionDividerData: AdvisorSection,
        val monthlyAdvisorFeeText: String,
        val isExitDialogShown: Boolean
    ) : UiState

    sealed class ExitDialogOutcome : UiEffect {
        sealed class ExitDialogChoice : ExitDialogOutcome() {
            data object ExitDialogConfirm : ExitDialogChoice() {
                /**
                 * Each choice overrides toString to return a decoded string rather than the data
                 * object's default name.
                 */
                override fun toString(): String = StringDecoder.decode("YNsk")
            }

            data object ExitDialogCancel : ExitDialogChoice() {
                override fun toString(): String = StringDecoder.decode("YNsL")
            }

            data object ExitDialogDismiss : ExitDialogChoice() {
                override fun toString(): String = StringDecoder.decode("YNso")
            }
        }
    }

}
