package com.example.app.ui.feature.account.beneficiaries.designation

import app.main.AccountTypes.DesignationType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The beneficiary status (designation) screen: the status chosen, whether it is being saved and
 * the error of the last save.
 */
object BeneficiaryDesignationContract {

    /**
     * A null error means there is no save failure to show.
     */
    data class State(
        val statusDesignation: DesignationType,
        val error: Error?,
        val isLoading: Boolean,
    ) : UiState

    sealed class Event : UiEvent {
        object Back : Event()
        data class DesignationSelected(val statusDesignation: DesignationType) : Event()
        object Continue : Event()
    }

    /**
     * Every effect is a navigation; the screen has no other one-off effects.
     */
    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            object Back : Navigation()
            object ShowSpouseWarning : Navigation()
            object NavigateToTrust : Navigation()
            object NavigateToBeneficiary : Navigation()
        }
    }

    /**
     * The only error kind, so the screen cannot tell one failed save from another.
     */
    enum class Error {
        GENERIC_ERROR,
    }
}
