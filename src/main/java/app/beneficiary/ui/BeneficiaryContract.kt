/*
 * Groups the beneficiary feature's UI contract under one holder class: actions the UI sends in,
 * one immutable state snapshot to render, and navigation effects to send out. A display model is
 * kept apart from the remote data type.
 */
package app.beneficiary.ui

import com.mobile.app.data.remote.account.beneficiary.Beneficiary as BeneficiaryData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class BeneficiaryContract {
    sealed class BeneficiaryAction : UiEvent {
        object LoadBeneficiaries : BeneficiaryAction()

        object SaveBeneficiaries : BeneficiaryAction()

        object AddBeneficiary : BeneficiaryAction()

        object RemoveBeneficiary : BeneficiaryAction()

        object RefreshBeneficiaries : BeneficiaryAction()


        object DismissInfoDialog : BeneficiaryAction()

        /**
         * Carries a list position rather than the item itself, so it only has meaning against the
         * current state's list. No range check happens here.
         */
        data class SelectBeneficiary(val index: Int) : BeneficiaryAction()
    }

    /**
     * Holds the remote records and their display forms side by side. Nothing here keeps the two
     * lists the same length or order.
     */
    data class BeneficiaryState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val beneficiaries: List<BeneficiaryData>,
        val beneficiariesUI: List<Beneficiary>,
        val shouldShowInfoDialog: Boolean,
        val shouldShowSuccessfulUpdateMessage: Boolean,

        ) : UiState

    sealed class NavigationEvent : UiEffect {
        sealed class Destination : NavigationEvent() {
            object HomeDestination : Destination()

            object BackDestination : Destination()

            object SettingsDestination : Destination()

            object ReviewDestination : Destination()

            object ExitDestination : Destination()
        }
    }

    /**
     * Display form of a beneficiary. The percentages are plain Ints, with no range or sum enforced
     * here.
     */
    data class Beneficiary(
        val fullName: String,
        val relationship: String,
        val primaryPercentage: Int,
        val contingentPercentage: Int,
    )
}
