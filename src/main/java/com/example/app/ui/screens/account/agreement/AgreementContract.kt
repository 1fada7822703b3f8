package com.example.app.ui.screens.account.agreement

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * State, events and effects of the agreement review screen (AgreementViewModel, AgreementScreen,
 * MainNavHost).
 */
class AgreementContract {

    sealed class AgreementEvent : UiEvent {
        object AcceptClicked : AgreementEvent()
        object DeclineClicked : AgreementEvent()
        object BackClicked : AgreementEvent()
        object ShowError : AgreementEvent()
        object DismissError : AgreementEvent()
    }

    /**
     * Loading, missing-agreement and both error flags are independent booleans; the screen decides
     * which one wins.
     */
    data class AgreementState(
        val isLoading: Boolean,
        val isAgreementMissing: Boolean,
        val hasActionError: Boolean,
        val agreementType: String,
        val selectedTitle: String?,
        val selectedTitle2Name: Int?,
        val agreementText: String,
        val agreementVersion: String,
        val selectedDateSigned: String?,
        val isSelectedReviewable: Boolean,
        val isHealthEquity: Boolean,
        val hasError: Boolean,
    ) : UiState

    /**
     * Both effects leave the screen; neither carries data.
     */
    sealed class AgreementEffect : UiEffect {
        sealed class MainEffectTarget : AgreementEffect() {
            object NavigateHome : MainEffectTarget()
            object BackPressed : MainEffectTarget()
        }
    }

    /** The state sent to the server for the agreement; a declined one reads back as Declined. */
    enum class AgreementAction(val value: String) {
        /**
         * The server gets value, not the constant's name. Renaming a constant leaves what is sent
         * unchanged, but editing the string changes it.
         */
        ACCEPTED("Accepted"),
        DECLINED("Declined")
    }
}
